/*
 * Base activity for the game. Creating it hands the activity to GameHelper. Channel-specific
 * actions (SDK init, login, account, payment, callFunc) are abstract and left to a subclass, while
 * the concrete methods answer device, manifest and preference queries. exit finishes the activity
 * and then kills the process.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Process;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.reyun.tracking.sdk.Tracking;

/**
 * The game's activity as GameHelper sees it: the channel calls are left to the subclass, the
 * device queries are answered here.
 */
public abstract class GameActivity extends Activity {
	private static String TAG = "GameActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity to GameHelper once the base Activity has been set up.
		GameHelper.init(this);
	}

	public abstract void sdkInit();
	public abstract void login();
	public abstract boolean isSwitchAccount();
	public abstract void switchAccount();
	public abstract boolean isShowAccountCenter();
	public abstract void showAccountCenter();
	public abstract void pay(String data);
	public abstract void submitExtraData(String data);
	public abstract String callFunc(String funcName, String strParam, int intParam, float floatParam, String strParam2);

	public void exit() {
		// Finishing first starts the activity's teardown; nothing after killProcess runs.
		finish();
		Process.killProcess(Process.myPid());
	}

	public void sdkexit() {
		exit();
	}

	public void trackingIOEvent(String event, String params) {
		Tracking.setEvent(event, params);
	}

	public WifiManager getWifiManager() {
		return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public int getSignalStrength() {
		SignalStrength signalStrength = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
		// When the system has no SignalStrength, the method answers 0, the lowest level.
		return signalStrength == null ? 0 : signalStrength.getLevel();
	}

	public int getBatteryLevel() {
		// The capacity property is the charge percentage, 0 to 100.
		return ((BatteryManager) getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	public String getApplicationName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	public String getChannel() {
		return getMetaData("channel");
	}

	/** A value of the application's meta-data in the manifest, "" when there is none. */
	public String getMetaData(String name) {
		try {
			// Any failure, including a manifest with no meta-data bundle (metaData null), lands in
			// the catch and yields ""; non-string values such as numbers come back through
			// toString.
			Object value = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData.get(name);
			return value == null ? "" : value.toString();
		} catch (Exception e) {
			return "";
		}
	}

	public void bindPhone(String phone, String strParam2) {
		// Stored in the private preferences file named after TAG; strParam2 is not used, and apply
		// writes asynchronously.
		getSharedPreferences(TAG, MODE_PRIVATE).edit().putString("bindPhone", phone).apply();
	}

	public String getBindPhone() {
		// Gives "" until bindPhone has stored a number.
		return getSharedPreferences(TAG, MODE_PRIVATE).getString("bindPhone", "");
	}
}
