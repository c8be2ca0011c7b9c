// Stand-in for Google's AdMob client, which needs Google Play services and Google's ad servers:
// a load completes later on the main looper and succeeds when the device is online then.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdRequest {
	public static final int ERROR_CODE_NETWORK_ERROR = 2;
	static final String TAG = "AdMob";

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}

	/**
	 * AdMob's AdRequest has no load; here the ad classes call it to decide the outcome.
	 */
	void load(Context context, Consumer<Boolean> done) {
		new Handler(Looper.getMainLooper()).post(() -> {
			NetworkInfo ni = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			done.accept(ni != null && ni.isConnected());
		});
	}
}
