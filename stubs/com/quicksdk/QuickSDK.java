// Stand-in for the QuickSDK channel SDK (sign-in and payment service), which can't be had here:
// it holds the game's notifiers, which the other stand-in classes call directly.
package com.quicksdk;

import com.quicksdk.entity.UserInfo;

public class QuickSDK {
	private static QuickSDK instance = null;
	InitNotifier initNotifier;
	LoginNotifier loginNotifier;
	LogoutNotifier logoutNotifier;
	LoginNotifier switchAccountNotifier;
	PayNotifier payNotifier;
	ExitNotifier exitNotifier;

	public interface InitNotifier { void onSuccess(); void onFailed(String message); }
	public interface LoginNotifier { void onSuccess(UserInfo user); void onFailed(String message); }
	public interface LogoutNotifier { void onSuccess(); void onFailed(String message); }
	public interface PayNotifier { void onSuccess(String cpOrderId, String sdkOrderId); void onFailed(String cpOrderId, String message); }
	public interface ExitNotifier { void onSuccess(); void onFailed(String message); }

	public static QuickSDK getInstance() {
		if (instance == null) {
			instance = new QuickSDK();
		}
		return instance;
	}

	public QuickSDK setInitNotifier(InitNotifier notifier) { initNotifier = notifier; return this; }
	public QuickSDK setLoginNotifier(LoginNotifier notifier) { loginNotifier = notifier; return this; }
	public QuickSDK setLogoutNotifier(LogoutNotifier notifier) { logoutNotifier = notifier; return this; }
	public QuickSDK setSwitchAccountNotifier(LoginNotifier notifier) { switchAccountNotifier = notifier; return this; }
	public QuickSDK setPayNotifier(PayNotifier notifier) { payNotifier = notifier; return this; }
	public QuickSDK setExitNotifier(ExitNotifier notifier) { exitNotifier = notifier; return this; }

	/** This channel shows no exit dialog of its own. */
	public boolean isShowExitDialog() {
		return false;
	}
}
