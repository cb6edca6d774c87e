// Stand-in for QuickSDK's Payment (payment service), which can't be had here: it answers unpaid
// unless a test's own call has set it to pay.
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;

public class Payment {
	private static Payment instance = null;
	private boolean pays = false;
	private int orders = 0;

	public static Payment getInstance() {
		if (instance == null) {
			instance = new Payment();
		}
		return instance;
	}

	/** Only tests call this. */
	public void setPays(boolean pays) {
		this.pays = pays;
	}

	public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
		Log.d(Sdk.TAG, "pay " + order.cpOrderId + " " + order.goodsId + " " + order.goodsName + " " + order.count + " "
				+ order.amount + " " + order.extras + " role " + role.roleId + "@" + role.serverId);
		if (pays) {
			QuickSDK.getInstance().payNotifier.onSuccess(order.cpOrderId, "sdk" + (++orders));
		} else {
			QuickSDK.getInstance().payNotifier.onFailed(order.cpOrderId, "unpaid");
		}
	}
}
