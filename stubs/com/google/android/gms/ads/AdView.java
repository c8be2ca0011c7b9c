// Stand-in for Google's AdMob client: a banner view; once destroyed it loads no more.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener;
	private boolean destroyed;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Checks neither size nor unit ID, unlike AdMob, which throws IllegalStateException when
	 * either is unset.
	 */
	public void loadAd(AdRequest request) {
		request.load(getContext(), online -> {
			if (destroyed) {
				return;
			}
			if (online) {
				Log.i(AdRequest.TAG, "banner " + adUnitId + " loaded");
				listener.onAdLoaded();
			} else {
				listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}
}
