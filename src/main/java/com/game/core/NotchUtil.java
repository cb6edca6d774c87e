package com.game.core;

import android.app.Activity;
import android.os.Environment;
import android.os.StatFs;
import android.view.DisplayCutout;

public class NotchUtil {
	public static boolean hasNotchInScreen(Activity activity) {
		return activity.getWindowManager().getDefaultDisplay().getCutout() != null;
	}

	/** The display cutout's safe inset at the top in px, 0 when there is none. */
	public static int getNotchHeight(Activity activity) {
		DisplayCutout cutout = activity.getWindowManager().getDefaultDisplay().getCutout();
		return cutout == null ? 0 : cutout.getSafeInsetTop();
	}

	/** Total bytes of the internal storage. */
	public static String getTotalInternalMemorySize() {
		return "" + new StatFs(Environment.getDataDirectory().getPath()).getTotalBytes();
	}
}
