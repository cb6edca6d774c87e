// Stand-in for Google Play asset delivery (an app store's service), which can't be had here.
package com.google.android.play.core.assetpacks;

public class AssetPackLocation {
	private final String assetsPath;

	AssetPackLocation(String assetsPath) {
		this.assetsPath = assetsPath;
	}

	public String assetsPath() {
		return assetsPath;
	}
}
