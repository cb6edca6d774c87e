// Stand-in for Google Play asset delivery (an app store's service), which can't be had here.
package com.google.android.play.core.assetpacks.model;

public class AssetPackStatus {
	public static final int UNKNOWN = 0;
	public static final int COMPLETED = 1;
	public static final int FAILED = 2;
	public static final int CANCELED = 3;
	public static final int WAITING_FOR_WIFI = 4;
}
