// Stand-in for QuickSDK's User (sign-in service), which can't be had here: login makes a local
// guest account, logout forgets it, the role is only logged.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

import java.util.UUID;

public class User {
	private static User instance = null;
	private int guests = 0;

	public static User getInstance() {
		if (instance == null) {
			instance = new User();
		}
		return instance;
	}

	public void login(Activity activity) {
		QuickSDK.getInstance().loginNotifier.onSuccess(newGuest());
	}

	UserInfo newGuest() {
		UserInfo user = new UserInfo();
		user.uid = UUID.randomUUID().toString();
		user.userName = "guest" + (++guests);
		user.token = UUID.randomUUID().toString();
		return user;
	}

	public void logout(Activity activity) {
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean createRole) {
		Log.d(Sdk.TAG, "setGameRoleInfo " + role.serverId + " " + role.serverName + " " + role.roleId + " "
				+ role.roleName + " " + role.roleLevel + " " + role.vipLevel + " createRole " + createRole);
	}
}
