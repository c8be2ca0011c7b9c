// Stand-in for the InMobi SDK: a load completes later on the main looper and succeeds when the
// device is online then; a shown interstitial is closed by the user at once.
package com.inmobi.monetization;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class IMInterstitial {
	public enum State {
		/**
		 * Lacks InMobi's LOADING and ACTIVE states; a pending load reads INIT.
		 */
		INIT, READY
	}

	private final Handler main = new Handler(Looper.getMainLooper());
	private final Activity activity;
	private final String appId;
	private IMInterstitialListener listener;
	private State state = State.INIT;

	public IMInterstitial(Activity activity, String appId) {
		this.activity = activity;
		this.appId = appId;
	}

	public void setIMInterstitialListener(IMInterstitialListener listener) {
		this.listener = listener;
	}

	public State getState() {
		return state;
	}

	public void loadInterstitial() {
		main.post(() -> {
			NetworkInfo ni = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (ni != null && ni.isConnected()) {
				state = State.READY;
				listener.onInterstitialLoaded(this);
			} else {
				state = State.INIT;
				listener.onInterstitialFailed(this, IMErrorCode.NETWORK_ERROR);
			}
		});
	}

	public void show() {
		if (state == State.READY) {
			state = State.INIT;
			Log.i("InMobi", "interstitial " + appId + " shown");
			// Skips InMobi's onShowInterstitialScreen before this dismissal.
			main.post(() -> listener.onDismissInterstitialScreen(this));
		}
	}
}
