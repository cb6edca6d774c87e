// Stand-in for Google Play asset delivery (an app store's service), which can't be had here.
package com.google.android.play.core.assetpacks;

public class AssetPackState {
	private final int status;
	private final int errorCode;

	AssetPackState(int status, int errorCode) {
		this.status = status;
		this.errorCode = errorCode;
	}

	public int status() {
		return status;
	}

	public int errorCode() {
		return errorCode;
	}
}
