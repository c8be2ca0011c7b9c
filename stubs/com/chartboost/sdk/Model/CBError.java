// Stand-in for the Chartboost SDK: why an ad did not load.
package com.chartboost.sdk.Model;

public class CBError {
	public enum CBImpressionError {
		NETWORK_FAILURE
	}
}
