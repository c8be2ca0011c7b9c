// Stand-in for the Chartboost SDK: hears what happens to its ads.
package com.chartboost.sdk;

import com.chartboost.sdk.Model.CBError;

/**
 * Lacks Chartboost's other callbacks, such as didCacheMoreApps.
 */
public abstract class ChartboostDelegate {
	public void didCacheInterstitial(String location) {
	}

	public void didDismissInterstitial(String location) {
	}

	public void didDismissMoreApps(String location) {
	}

	public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
	}
}
