/*
 * Runs the six functions once each, in a fixed order, on a live activity, passing the int 4 to
 * each. After each call it lets three seconds of main-looper time pass, so posted loads, shows,
 * closes and timers run. It then disposes the context.
 */
package com.adobe.air;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Does AIR's part: loads the extension, calls its functions by name and prints the log. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	@Test
	public void run() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FREContext context = new AndroidExtension().createContext("");
		context.setActivity(activity);
		// Set before the first call, so every later log line is printed alongside the "AIR calls"
		// lines.
		ShadowLog.stream = System.out;
		for (String name : new String[] {"ffiInitAdMob", "ffiGetBannerDim", "ffiLoadInterstitial",
				"ffiIsInterstitialReady", "ffiRefreshAd", "ffiDestroyAd"}) {
			System.out.println("AIR calls " + name);
			context.getFunctions().get(name).call(context, new FREObject[] {FREObject.newObject(4)});
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		context.dispose();
	}
}
