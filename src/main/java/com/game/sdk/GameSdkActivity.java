/*
 * Activity that ties a third-party SDK into the game's GameActivity. Each lifecycle callback first
 * runs the superclass, then notifies the SDK singleton, while onCreate and permission results also
 * reach MyQuickSdk. The command overrides that GameHelper invokes through GameActivity are
 * forwarded to MyQuickSdk, with '#'-separated payloads split into arrays first.
 */
package com.game.sdk;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.game.core.GameActivity;
import com.quicksdk.Sdk;

public class GameSdkActivity extends GameActivity {
	private static String TAG = "GameSdkActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(TAG, "onCreate");
		super.onCreate(savedInstanceState);
		// Both SDK objects are created after super.onCreate, so the base activity is set up before
		// they see it.
		Sdk.getInstance().onCreate(this);// SDK生命周期
		MyQuickSdk.getInstance().onCreate(this);//渠道sdk生命周期方法
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		Sdk.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onPause");
		super.onRestart();
		Sdk.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		super.onResume();
		Sdk.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		super.onPause();
		Sdk.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
		super.onStop();
		Sdk.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
		Sdk.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Sdk.getInstance().onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
		Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		Log.d(TAG, "onRequestPermissionsResult");
     	super.onRequestPermissionsResult(requestCode, permissions, grantResults);
     	// Runs after the superclass, so MyQuickSdk sees the answers to requests such as the ones
     	// started by GameHelper's permission checks.
     	MyQuickSdk.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first back-key press is handled, since ACTION_UP and repeats go to super.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			MyQuickSdk.getInstance().exit();
			// Returning false without calling super keeps the base activity from handling back;
			// MyQuickSdk.exit decides what follows.
			return false;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}
	
	@Override
	public void sdkInit() {
		Log.d(TAG,"sdkInit");
		MyQuickSdk.getInstance().sdkInit();
		
	}
	
	@Override
	public void login() {
		MyQuickSdk.getInstance().login();
	}
	
	@Override
	public boolean isSwitchAccount() {
		return MyQuickSdk.getInstance().isSwitchAccount();
	}
	
	@Override
	public void switchAccount() {
		MyQuickSdk.getInstance().switchAccount();
	}
	
	@Override
	public boolean isShowAccountCenter() {
		return MyQuickSdk.getInstance().isShowAccountCenter();
	}
	
	@Override
	public void showAccountCenter() {
		MyQuickSdk.getInstance().showAccountCenter();
	}
	
	public void purchase(String data) {
		// Splits the payload on '#', so "a#b#c" becomes three fields; trailing empty fields are
		// dropped by String.split.
		MyQuickSdk.getInstance().purchase(data.split("#"));
	}
	
	@Override
	public void pay(String data) {
		// pay and purchase share one path, matching GameHelper sending both names here.
		purchase(data);
	}
	
	@Override
	public void submitExtraData(String data)
	{
		// Splits the role data on '#' the same way purchase does.
		MyQuickSdk.getInstance().submitRoleInfo(data.split("#"));
	}
	
	@Override
	public String callFunc(String funcName, String strParam, int intParam, float floatParam, String strParam2) {
		
		if(funcName.equals("callBackCloseApp")) {
			MyQuickSdk.getInstance().callBackCloseApp();
		}
		
		return "";
	}
}
