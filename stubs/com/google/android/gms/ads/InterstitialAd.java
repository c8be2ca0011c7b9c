// Stand-in for Google's AdMob client: a full-screen ad that the user closes at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(AdRequest request) {
		request.load(context, online -> {
			loaded = online;
			if (online) {
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public void show() {
		if (loaded) {
			// Skips AdMob's onAdOpened callback; only onAdClosed follows.
			loaded = false;
			Log.i(AdRequest.TAG, "interstitial " + adUnitId + " shown");
			new Handler(Looper.getMainLooper()).post(() -> listener.onAdClosed());
		}
	}
}
