/*
 * Reports the data partition's available and total space in whole megabytes, reading a fresh
 * StatFs on each call through one lazily created instance.
 */
package com.game.core;

import android.os.Environment;
import android.os.StatFs;

/** Internal storage in megabytes. */
public class ApiForCocos2d {
	private static ApiForCocos2d instance = null;

	public static ApiForCocos2d getInstance() {
		if (instance == null) {
			instance = new ApiForCocos2d();
		}
		return instance;
	}

	public long freeSpace() {
		// Division by 1048576 truncates, so 1.9 MB of available bytes reads as 1.
		return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes() / 1048576;
	}

	public long totalSpace() {
		return new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes() / 1048576;
	}
}
