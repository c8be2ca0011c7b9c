// Stand-in for the InMobi SDK: why an ad did not load.
package com.inmobi.monetization;

public enum IMErrorCode {
	NETWORK_ERROR
}
