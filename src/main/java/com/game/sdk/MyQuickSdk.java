/*
 * Connects the game to QuickSDK through one lazily created instance. onCreate must run first: it
 * keeps the activity that every later call passes to the SDK, and it registers the notifiers that
 * turn SDK results into Lua callbacks, joining multi-part data with "#". Game requests arrive as
 * field arrays taken from "#"-separated strings. submitRoleInfo stores the role that purchase
 * later attaches to each order.
 */
package com.game.sdk;

import android.content.pm.PackageManager;
import android.util.Log;

import com.game.core.GameActivity;
import com.game.core.GameHelper;
import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;

/**
 * Between the game and QuickSDK: the game's calls go to the SDK, and every answer of the SDK goes
 * back to Lua through GameHelper.callLuaFunction, with 1 for success and 0 for failure.
 */
public class MyQuickSdk {
	private static String TAG = "MyQuickSdk";
	private static MyQuickSdk instance = null;
	private GameActivity activity = null;
	/**
	 * Starts as an empty role, so a purchase made before any submitRoleInfo sends a role with
	 * unset fields.
	 */
	private GameRoleInfo roleInfo = new GameRoleInfo();

	public static MyQuickSdk getInstance() {
		if (instance == null) {
			instance = new MyQuickSdk();
		}
		return instance;
	}

	public void onCreate(GameActivity gameActivity) {
		activity = gameActivity;
		// The setters chain on the QuickSDK instance; each notifier pair reports under one Lua
		// name, with 1 on success and 0 on failure.
		QuickSDK.getInstance().setInitNotifier(new QuickSDK.InitNotifier() {
			public void onSuccess() { GameHelper.callLuaFunction("sdkInitBack", 1, ""); }
			public void onFailed(String message) { GameHelper.callLuaFunction("sdkInitBack", 0, message); }
		}).setLoginNotifier(new QuickSDK.LoginNotifier() {
			public void onSuccess(UserInfo user) { GameHelper.callLuaFunction("loginBack", 1, userData(user)); }
			public void onFailed(String message) { GameHelper.callLuaFunction("loginBack", 0, message); }
		}).setSwitchAccountNotifier(new QuickSDK.LoginNotifier() {
			public void onSuccess(UserInfo user) { GameHelper.callLuaFunction("switchAccountBack", 1, userData(user)); }
			public void onFailed(String message) { GameHelper.callLuaFunction("switchAccountBack", 0, message); }
		}).setLogoutNotifier(new QuickSDK.LogoutNotifier() {
			public void onSuccess() { GameHelper.callLuaFunction("logoutBack", 1, ""); }
			public void onFailed(String message) { GameHelper.callLuaFunction("logoutBack", 0, message); }
		}).setPayNotifier(new QuickSDK.PayNotifier() {
			// Success data is cpOrderId#sdkOrderId and failure data is cpOrderId#message, so Lua
			// can tie each answer to its own order.
			public void onSuccess(String cpOrderId, String sdkOrderId) { GameHelper.callLuaFunction("payBack", 1, cpOrderId + "#" + sdkOrderId); }
			public void onFailed(String cpOrderId, String message) { GameHelper.callLuaFunction("payBack", 0, cpOrderId + "#" + message); }
		}).setExitNotifier(new QuickSDK.ExitNotifier() {
			// A confirmed channel exit ends the game through GameActivity.exit, which finishes the
			// activity and kills the process.
			public void onSuccess() { activity.exit(); }
			public void onFailed(String message) { Log.d(TAG, "exit failed: " + message); }
		});
	}

	private static String userData(UserInfo user) {
		// Fields come in uid#userName#token order, the order Lua splits on.
		return user.uid + "#" + user.userName + "#" + user.token;
	}

	/** Fields that split("#") dropped at the end read as "". */
	private static String field(String[] fields, int index) {
		// For "s2#Two" split into two fields, index 2 onward gives "", so short strings never
		// throw.
		return index < fields.length ? fields[index] : "";
	}

	public void sdkInit() {
		// The product code and key come from manifest meta-data; a missing entry passes "" to the
		// SDK.
		Sdk.getInstance().init(activity, activity.getMetaData("quicksdk_product_code"), activity.getMetaData("quicksdk_product_key"));
	}

	public void login() {
		User.getInstance().login(activity);
	}

	public boolean isSwitchAccount() {
		// True only where the channel supports switching accounts.
		return Extend.getInstance().isFunctionSupported(Extend.SWITCH_ACCOUNT);
	}

	public void switchAccount() {
		Extend.getInstance().callFunction(activity, Extend.SWITCH_ACCOUNT);
	}

	public boolean isShowAccountCenter() {
		return Extend.getInstance().isFunctionSupported(Extend.ENTER_USER_CENTER);
	}

	public void showAccountCenter() {
		Extend.getInstance().callFunction(activity, Extend.ENTER_USER_CENTER);
	}

	/** serverId#serverName#roleId#roleName#roleLevel#vipLevel#createRole; the role is kept for payments. */
	public void submitRoleInfo(String[] fields) {
		// A fresh object each time, so values from an earlier role never carry over into missing
		// fields.
		roleInfo = new GameRoleInfo();
		roleInfo.serverId = field(fields, 0);
		roleInfo.serverName = field(fields, 1);
		roleInfo.roleId = field(fields, 2);
		roleInfo.roleName = field(fields, 3);
		roleInfo.roleLevel = field(fields, 4);
		roleInfo.vipLevel = field(fields, 5);
		// Only a seventh field of exactly "1" marks the role as newly created; a missing field
		// counts as false.
		User.getInstance().setGameRoleInfo(activity, roleInfo, field(fields, 6).equals("1"));
	}

	/** cpOrderId#goodsId#goodsName#count#amount#extras, paid by the kept role. */
	public void purchase(String[] fields) {
		OrderInfo order = new OrderInfo();
		order.cpOrderId = field(fields, 0);
		order.goodsId = field(fields, 1);
		order.goodsName = field(fields, 2);
		order.count = field(fields, 3);
		order.amount = field(fields, 4);
		order.extras = field(fields, 5);
		// The order goes out with the role kept by the latest submitRoleInfo; the outcome comes
		// back through the pay notifier.
		Payment.getInstance().pay(activity, order, roleInfo);
	}

	/** The back key: the channel's exit where it shows its own dialog, else Lua asks the player. */
	public void exit() {
		// Channels with their own exit dialog handle the confirmation and report through the exit
		// notifier; otherwise Lua gets exitBack and decides.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity);
		} else {
			GameHelper.callLuaFunction("exitBack", 1, "");
		}
	}

	public void callBackCloseApp() {
		// Used once Lua confirms; the channel's exit then reports to the exit notifier registered
		// in onCreate.
		Sdk.getInstance().exit(activity);
	}

	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 222 is forwarded; answers to other requests are ignored.
		if (requestCode != 222) {
			return;
		}
		// Sends one permissionBack per permission in request order, 1 when granted, reading
		// grantResults at the same index.
		for (int i = 0; i < permissions.length; i++) {
			GameHelper.callLuaFunction("permissionBack", grantResults[i] == PackageManager.PERMISSION_GRANTED ? 1 : 0, permissions[i]);
		}
	}
}
