// Stand-in for the InMobi SDK, whose API here is no longer served: starts it.
package com.inmobi.commons;

import android.app.Activity;
import android.util.Log;

public class InMobi {
	/**
	 * Only logs, unlike InMobi, which sets up its SDK.
	 */
	public static void initialize(Activity activity, String appId) {
		Log.i("InMobi", "initialized " + appId);
	}
}
