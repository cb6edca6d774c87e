// Stand-in for Google Play asset delivery (an app store's service), which can't be had here.
package com.google.android.play.core.assetpacks;

import android.content.Context;

public class AssetPackManagerFactory {
	public static AssetPackManager getInstance(Context context) {
		return new AssetPackManager(context);
	}
}
