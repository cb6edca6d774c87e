/*
 * Checks the MyQuickSdk route from sdkCallFunc and callFunc to the SDK and back to Lua. It covers
 * init, login and account switching, the account center, role and payment data, the back key,
 * permission answers and lifecycle forwarding. SDK calls are observed through the messages logged
 * under the QuickSDK tag, which sdkLog collects.
 */
package com.game.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Process;
import android.view.KeyEvent;

import com.quicksdk.Payment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class MyQuickSdkTest extends StartedGame {
	private static List<String> sdkLog() {
		return ShadowLog.getLogsForTag("QuickSDK").stream().map(log -> log.msg).collect(Collectors.toList());
	}

	@Test
	public void sdkInitReportsSuccessAndFailure() {
		sdkCallFunc("sdkInit", "", 0, "");
		assertEquals(Arrays.asList("sdkInitBack 1 "), lua());
		// Blanking the product key in the package's meta-data makes the next init fail.
		shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
				.applicationInfo.metaData.putString("quicksdk_product_key", "");
		sdkCallFunc("sdkInit", "", 0, "");
		assertEquals(Arrays.asList("sdkInitBack 0 product code and key are needed"), lua());
	}

	@Test
	public void loginAndSwitchAccountReportTheAccount() {
		sdkCallFunc("login", "", 0, "");
		List<String> login = lua();
		assertEquals(1, login.size());
		// The login data is uid#userName#token, with a guest user name.
		assertTrue(login.get(0), login.get(0).matches("loginBack 1 [^#]+#guest\\d+#[^#]+"));
		assertEquals(1, sdkCallFunc("isSwitchAccount", "", 0, ""));
		sdkCallFunc("switchAccount", "", 0, "");
		List<String> switched = lua();
		// Switching logs out first, then logs in as another account whose data differs.
		assertEquals("logoutBack 1 ", switched.get(0));
		assertTrue(switched.get(1), switched.get(1).matches("switchAccountBack 1 [^#]+#guest\\d+#[^#]+"));
		assertNotEquals(login.get(0).split(" ")[2], switched.get(1).split(" ")[2]);
	}

	@Test
	public void accountCenterReachesTheSdk() {
		assertEquals(1, sdkCallFunc("isShowAccountCenter", "", 0, ""));
		sdkCallFunc("showAccountCenter", "", 0, "");
		assertTrue(sdkLog().contains("account center"));
	}

	@Test
	public void roleIsKeptForPaymentsWhichAnswerUnpaidUnlessSetToPay() {
		sdkCallFunc("submitExtraData", "s1#Server One#r9#Hero#10#2#1", 0, "");
		// The seven fields map in order, and the last one, "1", marks a new role.
		assertTrue(sdkLog().contains("setGameRoleInfo s1 Server One r9 Hero 10 2 createRole true"));
		sdkCallFunc("pay", "o1#g1#Gem#1#6.0#x", 0, "");
		assertTrue(sdkLog().contains("pay o1 g1 Gem 1 6.0 x role r9@s1"));
		// Payments answer unpaid by default, reported as 0 with cpOrderId#reason.
		assertEquals(Arrays.asList("payBack 0 o1#unpaid"), lua());
		sdkCallFunc("submitExtraData", "s2#Two", 0, "");
		// Two fields leave the rest empty and createRole false.
		assertTrue(sdkLog().contains("setGameRoleInfo s2 Two     createRole false"));
		// The finally restores unpaid, so other tests keep the default.
		Payment.getInstance().setPays(true);
		try {
			// purchase behaves like pay.
			sdkCallFunc("purchase", "o2#g2", 0, "");
		} finally {
			Payment.getInstance().setPays(false);
		}
		// The order uses the role from the latest submit: an empty roleId with server s2.
		assertTrue(sdkLog().contains("pay o2 g2     role @s2"));
		List<String> paid = lua();
		assertTrue(paid.toString(), paid.size() == 1 && paid.get(0).matches("payBack 1 o2#sdk\\d+"));
	}

	@Test
	public void backKeyAsksLuaAndCloseAppExits() {
		// dispatchKeyEvent returns false for the back key, and Lua gets exitBack to ask the
		// player.
		assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Arrays.asList("exitBack 1 "), lua());
		assertFalse(activity.isFinishing());
		// Once Lua confirms, callBackCloseApp ends the game by finishing the activity and killing
		// the process.
		callFunc("callBackCloseApp", "", 0, "");
		assertTrue(activity.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void permissionAnswersOfCode222ReachLua() {
		activity.onRequestPermissionsResult(222, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO},
				new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
		// Code 7 is ignored; only code 222 answers reach Lua, in their order.
		activity.onRequestPermissionsResult(7, new String[] {Manifest.permission.CAMERA}, new int[] {PackageManager.PERMISSION_GRANTED});
		assertEquals(Arrays.asList("permissionBack 1 " + Manifest.permission.WRITE_EXTERNAL_STORAGE,
				"permissionBack 0 " + Manifest.permission.RECORD_AUDIO), lua());
	}

	@Test
	public void lifecycleReachesTheSdk() {
		// Clears earlier logs, so only the new activity's events are compared.
		ShadowLog.clear();
		ActivityController<GameSdkActivity> controller = Robolectric.buildActivity(GameSdkActivity.class).setup();
		controller.pause().stop().restart().resume().newIntent(new Intent());
		controller.get().onActivityResult(5, Activity.RESULT_OK, null);
		controller.pause().stop().destroy();
		// Each lifecycle step, the new intent and the activity result reach the SDK in this order.
		assertEquals(Arrays.asList("onCreate", "onStart", "onResume", "onPause", "onStop", "onRestart", "onStart", "onResume",
				"onNewIntent", "onActivityResult 5", "onPause", "onStop", "onDestroy"), sdkLog());
	}
}
