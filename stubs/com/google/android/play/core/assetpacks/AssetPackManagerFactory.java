// Stand-in for Google Play asset delivery (an app store's service), which can't be had here:
// one manager for each application.
package com.google.android.play.core.assetpacks;

import android.content.Context;

import java.util.Map;
import java.util.WeakHashMap;

public class AssetPackManagerFactory {
	private static final Map<Context, AssetPackManager> managers = new WeakHashMap<>();

	public static AssetPackManager getInstance(Context context) {
		return managers.computeIfAbsent(context.getApplicationContext(), AssetPackManager::new);
	}
}
