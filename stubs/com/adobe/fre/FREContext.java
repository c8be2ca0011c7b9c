// Stand-in for the Adobe AIR runtime: an extension context; the host hands it the Activity and
// logs the status events that it dispatches.
package com.adobe.fre;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Map;

public abstract class FREContext {
	private Activity activity;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	public Activity getActivity() {
		return activity;
	}

	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	/**
	 * Only logs the event, unlike AIR, which dispatches a StatusEvent to ActionScript.
	 */
	public void dispatchStatusEventAsync(final String code, final String level) {
		new Handler(Looper.getMainLooper()).post(() -> Log.i("AIR", "status " + code + " " + level));
	}
}
