// Stand-in for Google's AdMob client: a banner size.
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Has no width or height, unlike AdMob's 468x60 size.
	 */
	public static final AdSize FULL_BANNER = new AdSize();
}
