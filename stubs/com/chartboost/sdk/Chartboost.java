// Stand-in for the Chartboost SDK, whose API here is no longer served: caching completes later on
// the main looper and succeeds when the device is online then; a shown ad is closed by the user at
// once, or by the back key while it is still up.
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
	public enum CBFramework {
		CBFrameworkAir
	}

	private static final String TAG = "Chartboost";
	private static final Handler main = new Handler(Looper.getMainLooper());
	private static final Set<String> interstitials = new HashSet<String>();
	private static final Set<String> moreApps = new HashSet<String>();
	private static Activity activity;
	private static ChartboostDelegate delegate;
	/** The location of the ad that is up, or null. */
	private static String showing;
	private static boolean showingInterstitial;

	/** Starts a new session: nothing is cached or up yet. */
	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		Chartboost.activity = activity;
		interstitials.clear();
		moreApps.clear();
		showing = null;
		Log.i(TAG, "started " + appId);
	}

	public static void setFramework(CBFramework framework) {
		Log.i(TAG, "framework " + framework);
	}

	public static void setImpressionsUseActivities(boolean useActivities) {
		Log.i(TAG, "impressions use activities " + useActivities);
	}

	public static void setLoggingLevel(CBLogging.Level level) {
		Log.i(TAG, "logging " + level);
	}

	public static void setDelegate(ChartboostDelegate delegate) {
		Chartboost.delegate = delegate;
	}

	/**
	 * Like the other lifecycle calls, this only logs, whereas Chartboost tracks the activity's
	 * lifecycle here.
	 */
	public static void onCreate(Activity activity) {
		Log.i(TAG, "onCreate");
	}

	public static void onStart(Activity activity) {
		Log.i(TAG, "onStart");
	}

	public static void onResume(Activity activity) {
		Log.i(TAG, "onResume");
	}

	public static void onPause(Activity activity) {
		Log.i(TAG, "onPause");
	}

	public static void onStop(Activity activity) {
		Log.i(TAG, "onStop");
	}

	public static void onDestroy(Activity activity) {
		Log.i(TAG, "onDestroy");
	}

	public static void cacheInterstitial(final String location) {
		main.post(() -> {
			if (online()) {
				interstitials.add(location);
				delegate.didCacheInterstitial(location);
			} else {
				delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NETWORK_FAILURE);
			}
		});
	}

	public static void cacheMoreApps(final String location) {
		// Reports neither success nor failure to the delegate, unlike Chartboost, which calls
		// didCacheMoreApps or didFailToLoadMoreApps.
		main.post(() -> {
			if (online()) {
				moreApps.add(location);
			}
		});
	}

	public static boolean hasInterstitial(String location) {
		return interstitials.contains(location);
	}

	public static boolean hasMoreApps(String location) {
		return moreApps.contains(location);
	}

	public static void showInterstitial(String location) {
		show(interstitials, location, true);
	}

	public static void showMoreApps(String location) {
		show(moreApps, location, false);
	}

	/** True, closing the ad, only while a Chartboost ad is up. */
	public static boolean onBackPressed() {
		if (showing == null) {
			return false;
		}
		close();
		return true;
	}

	private static void show(Set<String> cache, String location, boolean interstitial) {
		// An uncached location shows nothing here, unlike Chartboost, which loads the ad and then
		// shows it.
		if (cache.remove(location)) {
			showing = location;
			showingInterstitial = interstitial;
			Log.i(TAG, (interstitial ? "interstitial " : "more apps ") + location + " shown");
			main.post(Chartboost::close);
		}
	}

	private static void close() {
		String location = showing;
		if (location == null) {
			return;
		}
		showing = null;
		if (showingInterstitial) {
			delegate.didDismissInterstitial(location);
		} else {
			delegate.didDismissMoreApps(location);
		}
	}

	private static boolean online() {
		NetworkInfo ni = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}
}
