// Stand-in for the TrackingIO ad attribution SDK, which can't be had here: it only logs each event.
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {
	public static void setEvent(String event, String params) {
		Log.d("Tracking", "setEvent " + event + " " + params);
	}
}
