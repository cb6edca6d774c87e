// Stand-in for Google Play asset delivery (an app store's service), which can't be had here.
// Installed packs are folders under the app's files dir, in "assetpacks". fetch takes a pack from
// the store folder that the system property "assetpack.store" names (none set: no store).
package com.google.android.play.core.assetpacks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.play.core.assetpacks.model.AssetPackStatus;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AssetPackManager {
	private final List<AssetPackStateUpdateListener> listeners = new ArrayList<>();
	private final File packs;

	AssetPackManager(Context context) {
		packs = new File(context.getFilesDir(), "assetpacks");
	}

	public AssetPackLocation getPackLocation(String pack) {
		File folder = new File(packs, pack);
		return folder.isDirectory() ? new AssetPackLocation(folder.getPath()) : null;
	}

	public void registerListener(AssetPackStateUpdateListener listener) {
		listeners.add(listener);
	}

	public void unregisterListener(AssetPackStateUpdateListener listener) {
		listeners.remove(listener);
	}

	public void fetch(List<String> packNames) {
		String store = System.getProperty("assetpack.store");
		for (String pack : packNames) {
			AssetPackState state;
			try {
				if (store == null) {
					throw new IOException("no asset pack store");
				}
				FileUtils.copyDirectory(new File(store, pack), new File(packs, pack));
				state = new AssetPackState(AssetPackStatus.COMPLETED, 0);
			} catch (IOException e) {
				state = new AssetPackState(AssetPackStatus.FAILED, -2);
			}
			AssetPackState update = state;
			new Handler(Looper.getMainLooper()).post(() -> {
				for (AssetPackStateUpdateListener listener : new ArrayList<>(listeners)) {
					listener.onStateUpdate(update);
				}
			});
		}
	}
}
