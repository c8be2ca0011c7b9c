// Stand-in for Umeng analytics: logs the session's resume, pause and end under the app key.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
	/**
	 * Only logs, whereas Umeng records the session.
	 */
	public static void onResume(Context context) {
		log("resumed");
	}

	public static void onPause(Context context) {
		log("paused");
	}

	public static void onKillProcess(Context context) {
		log("ended");
	}

	private static void log(String event) {
		Log.i("Umeng", "session " + event + " for " + AnalyticsConfig.appkey);
	}
}
