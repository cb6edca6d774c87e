// Stand-in for QuickSDK's Extend (sign-in service functions), which can't be had here: switch
// account logs out and in as a new guest, the account center only logs.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

public class Extend {
	public static final int SWITCH_ACCOUNT = 1;
	public static final int ENTER_USER_CENTER = 2;
	private static Extend instance = null;

	public static Extend getInstance() {
		if (instance == null) {
			instance = new Extend();
		}
		return instance;
	}

	public boolean isFunctionSupported(int function) {
		return function == SWITCH_ACCOUNT || function == ENTER_USER_CENTER;
	}

	public void callFunction(Activity activity, int function) {
		if (function == SWITCH_ACCOUNT) {
			User.getInstance().logout(activity);
			QuickSDK.getInstance().switchAccountNotifier.onSuccess(User.getInstance().newGuest());
		} else {
			Log.d(Sdk.TAG, "account center");
		}
	}
}
