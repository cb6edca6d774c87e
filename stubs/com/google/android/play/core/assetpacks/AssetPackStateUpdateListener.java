// Stand-in for Google Play asset delivery (an app store's service), which can't be had here.
package com.google.android.play.core.assetpacks;

public interface AssetPackStateUpdateListener {
	void onStateUpdate(AssetPackState state);
}
