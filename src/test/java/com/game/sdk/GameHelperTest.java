/*
 * Drives GameHelper's callFunc and sdkCallFunc against Robolectric shadows. Covered are permission
 * checks, device and app queries, the device id fallback, carrier lookup by IMSI prefix, storage
 * and battery figures, and actions that start activities, log or exit. Each test sets the shadow
 * state first, then asserts the exact strings or numbers returned.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Arrays;

public class GameHelperTest extends StartedGame {
	@Test
	public void startAsksForStorageAndPermissionChecksAnswer() {
		// The startup request for storage uses code 222, the code MyQuickSdk forwards to Lua.
		assertEquals(222, shadowOf(activity).getLastRequestedPermission().requestCode);
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		// Checks answer the strings "true" or "false"; checkVoice also requests RECORD_AUDIO while
		// it is missing.
		assertEquals("false", callFunc("checkWrite", "", 0, ""));
		assertEquals("false", callFunc("checkVoice", "", 0, ""));
		assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
		assertEquals("true", callFunc("checkWrite", "", 0, ""));
		assertEquals("true", callFunc("checkVoice", "", 0, ""));
	}

	@Test
	public void callFuncAnswersDeviceAndAppQueries() throws Exception {
		ShadowBuild.setBrand("Brand");
		ShadowBuild.setDevice("device");
		ShadowBuild.setModel("Model");
		WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
		shadowOf(wifiInfo).setInetAddress(InetAddress.getByName("127.0.0.1"));
		shadowOf((WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifiInfo);
		// Registers 1000 total, 500 free and 400 available blocks; sysTotalSize is then total
		// blocks times BLOCK_SIZE, in bytes.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 500, 400);
		// The device name combines brand, device and model as Brand_device(Model).
		assertEquals("Brand_device(Model)", callFunc("getDeviceName", "", 0, ""));
		assertEquals("Model", callFunc("getSystemModel", "", 0, ""));
		assertEquals("Brand", callFunc("getDeviceBrand", "", 0, ""));
		assertEquals("android_15", callFunc("system_version", "", 0, ""));
		assertEquals("en", callFunc("getSystemLanguage", "", 0, ""));
		// The IP comes from the Wi-Fi connection info set above.
		assertEquals("127.0.0.1", callFunc("ip", "", 0, ""));
		// App name, package name, version and channel are the values of the test application.
		assertEquals("Game", callFunc("app_name", "", 0, ""));
		assertEquals("com.game.sdk", callFunc("package_name", "", 0, ""));
		assertEquals("1.0.0", callFunc("package_version", "", 0, ""));
		assertEquals("quicksdk", callFunc("channel", "", 0, ""));
		assertEquals("", callFunc("getBindPhone", "", 0, ""));
		// bindPhone answers "", and getBindPhone reads the number back from preferences.
		assertEquals("", callFunc("bindPhone", "13800000000", 0, ""));
		assertEquals("13800000000", callFunc("getBindPhone", "", 0, ""));
		// With no display cutout, the notch answers are "no" and "0".
		assertEquals("no", callFunc("hasNotchInScreen", "", 0, ""));
		assertEquals("0", callFunc("getNotchHeight", "", 0, ""));
		assertEquals("" + 1000 * ShadowStatFs.BLOCK_SIZE, callFunc("sysTotalSize", "", 0, ""));
		assertEquals("", callFunc("getuiId", "", 0, ""));
		// Unknown names and getuiId answer "" rather than failing.
		assertEquals("", callFunc("noSuchName", "", 0, ""));
	}

	@Test
	public void idfaFallsBackToAndroidIdWhenTheDeviceIdIsRefusedOrEmpty() {
		// ANDROID_ID is the value idfa falls back to.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id");
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setDeviceId("device-id");
		// Without READ_PHONE_STATE the device id is refused, so idfa answers ANDROID_ID; an empty
		// device id does the same below.
		telephony.setReadPhoneStatePermission(false);
		assertEquals("android-id", callFunc("idfa", "", 0, ""));
		telephony.setReadPhoneStatePermission(true);
		assertEquals("device-id", callFunc("idfa", "", 0, ""));
		telephony.setDeviceId("");
		assertEquals("android-id", callFunc("idfa", "", 0, ""));
	}

	@Test
	public void carrierNameFollowsTheImsiPrefix() {
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// Pairs of IMSI and expected carrier name. Null and empty mean no SIM card. Prefixes 46000
		// and 46002 share one name, 46001 and 46003 each have their own, and any other prefix gets
		// the fallback name.
		String[][] cases = {{null, "无卡"}, {"", "无卡"}, {"460001234567890", "中国移动"}, {"460021234567890", "中国移动"},
				{"460011234567890", "中国联通"}, {"460031234567890", "中国电信"}, {"310261234567890", "其它"}};
		for (String[] imsiAndName : cases) {
			telephony.setSubscriberId(imsiAndName[0]);
			// The IMSI is the assertion message, so a failing case names itself.
			assertEquals(imsiAndName[0], imsiAndName[1], callFunc("carrier_name", "", 0, ""));
		}
	}

	@Test
	public void sdkCallFuncAnswersStorageNetworkAndBattery() {
		// With Robolectric's 4096-byte BLOCK_SIZE, 1024*256 blocks make 1024 MB in total and
		// 512*256 available blocks make 512 MB; freeSpace reads the available blocks, not the
		// 600*256 free ones.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1024 * 256, 600 * 256, 512 * 256);
		shadowOf((BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 77);
		activity.getWifiManager().setWifiEnabled(true);
		assertEquals(512, sdkCallFunc("freeSpace", "", 0, ""));
		assertEquals(1024, sdkCallFunc("totalSpace", "", 0, ""));
		assertEquals(WifiManager.WIFI_STATE_ENABLED, sdkCallFunc("wifiState", "", 0, ""));
		// With no SignalStrength set, the level is 0.
		assertEquals(0, sdkCallFunc("signalStrength", "", 0, ""));
		assertEquals(77, sdkCallFunc("batteryLevel", "", 0, ""));
	}

	@Test
	public void sdkCallFuncActions() {
		// Actions return -1 instead of a value.
		assertEquals(-1, sdkCallFunc("TrackingIO_event", "level_up", 0, "level=3"));
		assertEquals("setEvent level_up level=3", ShadowLog.getLogsForTag("Tracking").get(0).msg);
		assertEquals(-1, sdkCallFunc("openUrl", "https://example.com/news", 0, ""));
		Intent view = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse("https://example.com/news"), view.getData());
		assertEquals(-1, sdkCallFunc("noSuchName", "", 0, ""));
		// Unknown names are logged as sdkCallFunc_todo==name under the cocos2dx tag and still
		// return -1.
		assertTrue(ShadowLog.getLogsForTag("cocos2dx").stream().anyMatch(log -> log.msg.equals("sdkCallFunc_todo==noSuchName")));
		assertEquals(-1, sdkCallFunc("exit", "", 0, ""));
		// exit finishes the activity and kills the process.
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		GameSdkActivity second = Robolectric.buildActivity(GameSdkActivity.class).setup().get();
		// With a second activity created, sdkexit finishes that newer one.
		sdkCallFunc("sdkexit", "", 0, "");
		assertTrue(second.isFinishing());
	}
}
