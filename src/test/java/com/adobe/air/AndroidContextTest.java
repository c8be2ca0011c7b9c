/*
 * Robolectric tests that drive AndroidContext through the six functions it hands AIR, calling each
 * by name with wrapped arguments. They judge it only from outside: the log lines the SDK classes
 * and the status event write, the AdView children of the activity's content view, and Chartboost's
 * cache. Network state is switched by swapping the shadow ConnectivityManager's active
 * NetworkInfo. Time moves only when the main looper is idled, because every load, show, close and
 * status event is posted there. setUp resets AndroidContext's static fields before each test,
 * because they outlive the context object.
 */
package com.adobe.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import air.org.lopezrobert.Boxingfighter.GetVersionCode;

import com.adobe.fre.FREObject;
import com.chartboost.sdk.Chartboost;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AndroidContextTest {
	/**
	 * Each constant is a whole log line, made of the tag, a space and the message. EXIT is what
	 * FREContext logs for a status event with code GameStatus and level ondestroy; the other four
	 * are the lines the ad classes log when they show an ad.
	 */
	private static final String EXIT = "AIR status GameStatus ondestroy";
	private static final String ADMOB = "AdMob interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown";
	private static final String INMOBI = "InMobi interstitial YOUR_INMOBI_APP_ID shown";
	private static final String CB_INTERSTITIAL = "Chartboost interstitial Default shown";
	private static final String CB_MORE_APPS = "Chartboost more apps Default shown";

	private Activity activity;
	private AndroidContext context;
	private ConnectivityManager connectivity;
	/**
	 * The active NetworkInfo at setup, kept so that online(true) can put it back.
	 */
	private NetworkInfo network;

	@Before
	public void setUp() {
		// These statics outlive each context, so without this reset one test's exit flag, show
		// flags and inmobi value would carry into the next test.
		AndroidContext.cb_show = AndroidContext.isbExit = AndroidContext.admob_show = false;
		AndroidContext.inmobi = null;
		// setup() takes the activity through create, start and resume, so its content view exists
		// for the banner.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		context = (AndroidContext) new AndroidExtension().createContext("");
		context.setActivity(activity);
		connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		network = connectivity.getActiveNetworkInfo();
	}

	/**
	 * Wraps each argument with FREObject.newObject and invokes the function registered under that
	 * name, the way AIR would call it.
	 */
	private FREObject call(String name, Object... args) {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			objects[i] = FREObject.newObject(args[i]);
		}
		return context.getFunctions().get(name).call(context, objects);
	}

	private void online(boolean online) {
		// With null, getActiveNetworkInfo returns null, and every ad class reads that as offline.
		// Each class checks the network when its posted task runs, not when the task is posted.
		shadowOf(connectivity).setActiveNetworkInfo(online ? network : null);
	}

	private void idle() {
		// Runs only the main-looper tasks that are due now and does not advance the clock, so
		// delayed tasks such as the three-second interstitial stay pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts exact matches against the whole log of the test. For example, a line with tag AdMob
	 * and message "interstitial YOUR_ADMOB_INTERSTITIAL_UNIT_ID shown" matches ADMOB.
	 */
	private int count(String line) {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			n += (item.tag + " " + item.msg).equals(line) ? 1 : 0;
		}
		return n;
	}

	/**
	 * Returns the single AdView among the content view's direct children, or null if there is
	 * none. A second AdView fails the test, so a new banner must take the old one's place rather
	 * than be added next to it.
	 */
	private AdView banner() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		AdView banner = null;
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i) instanceof AdView) {
				assertNull("one banner", banner);
				banner = (AdView) content.getChildAt(i);
			}
		}
		return banner;
	}

	@Test
	public void versionCommandPrintsTheVersion() {
		PrintStream out = System.out;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// stdout is captured so the line printed by main can be compared; the finally block
		// restores System.out even if main throws.
		System.setOut(new PrintStream(bytes));
		try {
			GetVersionCode.main(new String[0]);
		} finally {
			System.setOut(out);
		}
		assertEquals("1.0.0" + System.lineSeparator(), bytes.toString());
	}

	@Test
	public void startHandsOutTheSixFunctions() {
		// The names are compared as sets, so their order does not matter, but a missing or extra
		// function fails the test.
		assertEquals(new HashSet<String>(Arrays.asList("ffiInitAdMob", "ffiGetBannerDim", "ffiLoadInterstitial",
				"ffiIsInterstitialReady", "ffiRefreshAd", "ffiDestroyAd")), context.getFunctions().keySet());
	}

	@Test
	public void initStartsTheNetworksAndShowsAnInterstitialAfterThreeSeconds() {
		call("ffiInitAdMob");
		// One idle runs the posted start-up and cache tasks, but not the interstitial delayed by
		// three seconds.
		idle();
		for (String line : new String[] {"Chartboost started YOUR_CHARTBOOST_APP_ID", "Chartboost framework CBFrameworkAir",
				"Chartboost impressions use activities true", "Chartboost logging ALL", "Chartboost onResume",
				"InMobi initialized YOUR_INMOBI_APP_ID", "Umeng session resumed for YOUR_UMENG_APP_KEY"}) {
			assertEquals(line, 1, count(line));
		}
		assertTrue(Chartboost.hasMoreApps("Default"));
		assertEquals(0, count(ADMOB));
		// idleFor advances the clock, so tasks delayed by up to three seconds now run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(1, count(ADMOB));
	}

	@Test
	public void initOfflineCachesAndShowsNothing() {
		// Offline when the posted cache tasks run, so cacheMoreApps adds nothing and no
		// interstitial shows, even after three seconds.
		online(false);
		call("ffiInitAdMob");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertFalse(Chartboost.hasMoreApps("Default"));
		assertEquals(0, count(ADMOB) + count(INMOBI));
	}

	@Test
	public void disposeStopsChartboostAndEndsTheSession() {
		call("ffiInitAdMob");
		// The lines are checked without idling, so dispose must write them itself rather than post
		// them.
		context.dispose();
		for (String line : new String[] {"Chartboost onPause", "Chartboost onStop", "Chartboost onDestroy",
				"Umeng session paused for YOUR_UMENG_APP_KEY", "Umeng session ended for YOUR_UMENG_APP_KEY"}) {
			assertEquals(line, 1, count(line));
		}
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void bannerStandsInTheActivity() {
		call("ffiGetBannerDim", 1);
		idle();
		AdView banner = banner();
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
		assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.TOP, params.gravity);
		assertEquals(FrameLayout.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(FrameLayout.LayoutParams.WRAP_CONTENT, params.height);
		assertEquals(0.6f, banner.getAlpha(), 0);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}

	@Test
	public void bannerPositionsAndReplacement() {
		int[][] gravities = {{0, Gravity.LEFT | Gravity.TOP}, {1, Gravity.CENTER_HORIZONTAL | Gravity.TOP},
				{2, Gravity.RIGHT | Gravity.TOP}, {3, Gravity.LEFT | Gravity.BOTTOM},
				{4, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM}, {5, Gravity.RIGHT | Gravity.BOTTOM},
				{-1, Gravity.RIGHT | Gravity.BOTTOM}};
		for (int[] position : gravities) {
			call("ffiGetBannerDim", position[0]);
			idle();
			assertEquals(position[1], ((FrameLayout.LayoutParams) banner().getLayoutParams()).gravity);
		}
	}

	@Test
	public void noBannerForAPositionThatIsNoIntOrOffline() {
		// A String makes getAsInt throw FRETypeMismatchException; the function then returns null
		// and adds no banner.
		assertNull(call("ffiGetBannerDim", "top"));
		idle();
		assertNull(banner());
		// Offline, the banner's load fails when its task runs, and no AdView is left in the
		// content view.
		online(false);
		call("ffiGetBannerDim", 0);
		idle();
		assertNull(banner());
	}

	@Test
	public void isInterstitialReadyShowsAnAdMobInterstitial() {
		// Without ffiInitAdMob first, this call alone loads and shows one AdMob interstitial once
		// the looper is idled.
		call("ffiIsInterstitialReady");
		idle();
		assertEquals(1, count(ADMOB));
	}

	@Test
	public void inMobiStandsInWhenAdMobFailsAndReleasesAPendingExit() {
		call("ffiInitAdMob");
		idle();
		online(false);
		call("ffiIsInterstitialReady");
		// runOneTask runs only the first posted task while the device is offline, so AdMob's load
		// fails. Once online, the InMobi fallback loads and shows.
		shadowOf(Looper.getMainLooper()).runOneTask();
		online(true);
		idle();
		assertEquals(0, count(ADMOB));
		assertEquals(1, count(INMOBI));
		// A pending exit is sent when the InMobi ad is dismissed, or when it fails to load.
		AndroidContext.isbExit = true;
		// Online, InMobi loads and shows, bringing INMOBI to 2, and the dismissal sends the first
		// exit.
		context.Inmobi_Interstitial();
		idle();
		online(false);
		AndroidContext.isbExit = true;
		// Offline, the load fails and that failure sends the second exit; INMOBI stays at 2.
		context.Inmobi_Interstitial();
		idle();
		assertEquals(2, count(INMOBI));
		assertEquals(2, count(EXIT));
	}

	@Test
	public void loadInterstitialShowsOneAd() {
		call("ffiInitAdMob");
		idle();
		call("ffiLoadInterstitial");
		idle();
		// Any of the three ad kinds is accepted, but exactly one must appear in total.
		assertEquals(1, count(ADMOB) + count(CB_INTERSTITIAL) + count(CB_MORE_APPS));
	}

	@Test
	public void chartboostInterstitialWhenCachedOnArrivalOrMoreAppsOnFailure() {
		call("ffiInitAdMob");
		Chartboost.cacheInterstitial("Default");
		idle();
		// Shows the interstitial cached during setup, and the log line appears at once.
		context.CB_ShowInterstitial();
		assertEquals(1, count(CB_INTERSTITIAL));
		// The cache is now empty, so nothing shows yet. After idle the new cache arrives and is
		// shown on arrival, which makes the count 2.
		context.CB_ShowInterstitial();
		assertEquals(1, count(CB_INTERSTITIAL));
		idle();
		assertEquals(2, count(CB_INTERSTITIAL));
		// This time the load runs offline and fails, and the failure brings up the More Apps ad
		// that init cached.
		context.CB_ShowInterstitial();
		online(false);
		idle();
		assertEquals(2, count(CB_INTERSTITIAL));
		assertEquals(1, count(CB_MORE_APPS));
	}

	@Test
	public void refreshAdShowsMoreAppsElseAnInterstitial() {
		call("ffiInitAdMob");
		Chartboost.cacheInterstitial("Default");
		idle();
		// The More Apps ad cached at init goes first; the second call falls back to the cached
		// interstitial.
		call("ffiRefreshAd");
		assertEquals(1, count(CB_MORE_APPS));
		call("ffiRefreshAd");
		assertEquals(1, count(CB_INTERSTITIAL));
		// Both caches are spent and the looper was not idled, so the third call shows nothing at
		// once.
		call("ffiRefreshAd");
		assertEquals(2, count(CB_MORE_APPS) + count(CB_INTERSTITIAL));
	}

	@Test
	public void destroyAdShowsAnExitAdThenSendsTheExitEvent() {
		call("ffiInitAdMob");
		idle();
		call("ffiDestroyAd");
		// EXIT appears only after idle, because both the ad's close and the status event are
		// posted to the main looper.
		assertEquals(1, count(CB_MORE_APPS));
		assertEquals(0, count(EXIT));
		idle();
		assertEquals(1, count(EXIT));
	}

	@Test
	public void exitAdBranches() {
		call("ffiInitAdMob");
		Chartboost.cacheInterstitial("Default");
		idle();
		// A Chartboost ad that is up takes the key.
		call("ffiRefreshAd");
		// Before idle, the More Apps ad from ffiRefreshAd is still up, since its close is only
		// posted. So this call sends no exit, even after the idle.
		call("ffiDestroyAd");
		idle();
		assertEquals(0, count(EXIT));
		// A cached interstitial comes before More Apps.
		Chartboost.cacheMoreApps("Default");
		idle();
		// The interstitial cached during setup is still there and wins over More Apps; its
		// dismissal sends the first exit.
		call("ffiDestroyAd");
		idle();
		assertEquals(1, count(CB_INTERSTITIAL));
		assertEquals(1, count(EXIT));
		// With no ad the event is sent at once.
		Chartboost.showMoreApps("Default");
		idle();
		call("ffiDestroyAd");
		idle();
		assertEquals(2, count(EXIT));
		// Once AdMob's ad exists it is the exit ad.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		call("ffiDestroyAd");
		idle();
		assertEquals(2, count(ADMOB));
		assertEquals(3, count(EXIT));
	}
}
