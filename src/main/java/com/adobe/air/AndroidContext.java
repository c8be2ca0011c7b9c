/*
 * Native extension context that gives ActionScript its ad and analytics calls through
 * getFunctions, where each name maps to an inner FREFunction. InitAdMob has to run first: it
 * stores ctx, starts Chartboost, InMobi and Umeng, and schedules an AdMob interstitial.
 * Interstitial requests fall back across networks. A failed AdMob load while admob_show is set
 * goes to InMobi, and a failed Chartboost load while cb_show is set goes to More Apps. The shared
 * static isbExit flag, set on the back-press path, makes most dismiss, close and failure callbacks
 * send a "GameStatus"/"ondestroy" event so the ActionScript side can shut down.
 */
package com.adobe.air;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.inmobi.commons.InMobi;
import com.inmobi.monetization.IMErrorCode;
import com.inmobi.monetization.IMInterstitial;
import com.inmobi.monetization.IMInterstitialListener;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AndroidContext extends FREContext {
		/**
		 * Set only in InitAdMob; CB_Init and RequestDestroy read it, so both depend on InitAdMob
		 * having run.
		 */
		protected AndroidContext ctx;
		
		/**
		 * Set when a show was asked for but nothing was cached, so didCacheInterstitial shows the
		 * ad once it arrives; cleared when shown or when loading fails.
		 */
		public static boolean cb_show = false;
		/**
		 * Created on the first InMobi fallback and reused for every later load.
		 */
		public static IMInterstitial inmobi = null;
		/**
		 * Set by onBackPressed before an exit ad is shown; the first callback that sees that ad
		 * end clears it and calls RequestDestroy, so one exit sends one destroy event.
		 */
		public static boolean isbExit = false;
		/**
		 * True while an AdMob interstitial request is pending; the AdMob listener shows the ad or
		 * falls back to InMobi only while it is set, then clears it.
		 */
		public static boolean admob_show = false;
		
		
		private ChartboostDelegate Delegate = new ChartboostDelegate(){
			
			@Override
			public void didCacheInterstitial(String location) { // 转场广告 加载 获取成功
				// A cache that completes while cb_show is false is kept without showing anything.
				if(cb_show){
					cb_show = false;
					Chartboost.showInterstitial("Default");
				}
			}

			@Override
			public void didDismissInterstitial(String location) {// 用户关闭转场广告后 调用
				if(isbExit){
					isbExit = false;
					RequestDestroy();
				}
			}

			@Override
			public void didDismissMoreApps(String location) { // 用户关闭 MoreApps 广告 调用
				if (isbExit){
					isbExit = false;
					RequestDestroy();
				}
			}
			
             
			@Override
            public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            	// A pending show request is handled first by falling back to CB_ShowMore; when
            	// both flags are set, isbExit stays set here and no destroy event is sent.
            	if (cb_show){
            		cb_show = false;
            		CB_ShowMore();
            	}else if(isbExit){
            		isbExit = false;
            		RequestDestroy();
            	}
            	
				super.didFailToLoadInterstitial(location, error);
            }
        };
   
        
    
	    /**
	     * Drives Chartboost through onCreate, onStart and onResume on the current activity;
	     * dispose later calls the matching onPause, onStop and onDestroy.
	     */
	    public void CB_Init(){ // chartboost  初始化
		    Chartboost.startWithAppId(ctx.getActivity(), "YOUR_CHARTBOOST_APP_ID", "YOUR_CHARTBOOST_APP_SIGNATURE");
	        Chartboost.setFramework(Chartboost.CBFramework.CBFrameworkAir);
	        Chartboost.setImpressionsUseActivities(true);
	        Chartboost.setLoggingLevel(CBLogging.Level.ALL);
        	Chartboost.setDelegate(Delegate);
        	
        	Chartboost.onCreate(getActivity());
        	Chartboost.onStart(getActivity());
        	Chartboost.onResume(getActivity());
        
			// More Apps is pre-cached only when a network is up, so offline CB_ShowMore may find
			// nothing to show.
			if(isNetworkConnected()){
        		  Chartboost.cacheMoreApps("Default");
        	}
        }
	    
	    public void CB_ShowInterstitial(){
	    	
	    	if(Chartboost.hasInterstitial("Default")){
	    		Chartboost.showInterstitial("Default");
	    	}else{
	    		cb_show = true;
	    		// Offline no cache request starts but cb_show stays set, so any later interstitial
	    		// cache completion will show the ad.
	    		if(isNetworkConnected()){	
	    			Chartboost.cacheInterstitial("Default");
	    		}
	    	}
	    }
	    
	    /**
	     * Prefers More Apps, then a cached interstitial; with neither cached it does nothing.
	     */
	    public void CB_ShowMore(){
	    	if(Chartboost.hasMoreApps("Default"))
	    		Chartboost.showMoreApps("Default");
	    	else if(Chartboost.hasInterstitial("Default"))
	    		Chartboost.showInterstitial("Default");
	    	
	    }
	    
	    
	    /**
	     * The listener is attached again on each call before loading; onInterstitialLoaded then
	     * shows the ad when it is READY.
	     */
	    public void Inmobi_Interstitial(){
	    	if(inmobi == null)
	    	{
	    		inmobi = new IMInterstitial(getActivity(), ads_id);
	    	}
            inmobi.setIMInterstitialListener(inmobi_listener);
            inmobi.loadInterstitial();
	    }
	    
	    public boolean isNetworkConnected(){
			 ConnectivityManager cm = (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			 NetworkInfo ni = cm.getActiveNetworkInfo();
			 
			 // No active network gives null and therefore false; connecting counts as connected.
			 return ni != null && ni.isConnectedOrConnecting();
		 }

		@Override
		public void dispose() {// 检测监听停止
			Chartboost.onPause(getActivity());
	        Chartboost.onStop(getActivity());
	        Chartboost.onDestroy(getActivity());
	        RemoveAdsView();
			
	        MobclickAgent.onPause(getActivity());
	        MobclickAgent.onKillProcess(getActivity());
		}
		
	  /**
	   * Creates the InterstitialAd once and reuses it, while each call builds a new request and a
	   * new listener; admob_show makes that listener show the ad as soon as it loads.
	   */
	  public void Admob_InterstitialAd(){// ADmob 插页广告 加载 
		   admob_show = true;
		    if(interstitialAd == null){
		    	interstitialAd = new InterstitialAd(getActivity());
		    	interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_UNIT_ID");
		    }
		    
		    if(interstitialAd != null){
		    	AdRequest adRequest = new AdRequest.Builder().build();
		    	interstitialAd.loadAd(adRequest);
            	
			AdListener admob_Listener = new AdListener(){
						@Override
						public void onAdLoaded() {// 广告加载成功
										// Shows only while a request is pending; if isLoaded is
										// false the InMobi fallback runs instead, and admob_show
										// is cleared in both cases so a later load event shows
										// nothing.
										if(interstitialAd.isLoaded() && admob_show){
												interstitialAd.show();
										}
										else{
											if(admob_show){
											Inmobi_Interstitial();
											}
										}
									admob_show = false;
							}
	
					@Override
					public void onAdFailedToLoad(int errorCode) {// 广告加载失败
							// Back press sets isbExit and calls this method, which sets
							// admob_show, so an exit whose AdMob load fails goes to InMobi, and
							// the InMobi listener then sends the destroy event.
							if(admob_show){
								Inmobi_Interstitial();
							}else{
								 if(isbExit){
									isbExit = false;
									RequestDestroy();
								 }
							}
							admob_show = false;
					}
					
					@Override
					public void onAdClosed() {
					 if(isbExit){
						isbExit = false;
						RequestDestroy();
					 }
						
					}
				};
				interstitialAd.setAdListener(admob_Listener);
		    }
	  }
	  
	  
	  /**
	   * Replaces any current banner with a new FULL_BANNER view, which is attached to the screen
	   * only after its first successful load.
	   */
	  public void Admob_AdBanner(){
		  if(adView != null){
			  RemoveAdsView();
		  }
		  adView = new AdView(getActivity());
		  adView.setAdSize(AdSize.FULL_BANNER);
		  adView.setAdUnitId("YOUR_ADMOB_BANNER_UNIT_ID");
		  

		  
		  AdRequest adRequest = new AdRequest.Builder().build();
		  adView.loadAd(adRequest);
		  
		  AdListener admob_listener  = new AdListener(){
			  @Override
			  public void onAdLoaded(){
				  // Only the first successful load adds the view, using the ad_position chosen by
				  // setPosition; later reloads of the same view skip adding it a second time.
				  if(shownBanner == null){// 加载成功后
					  FrameLayout.LayoutParams imLayoutParams =
				        new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
				        imLayoutParams.gravity = ad_position;
				        // View.setAlpha exists only from API 11 on, so older devices show the
				        // banner fully opaque.
				        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				        	adView.setAlpha(0.6f);
				        }
				        getActivity().addContentView(adView, imLayoutParams);//将Banner添加到界面 
				        adView.setVisibility(View.VISIBLE);
				        shownBanner = adView;
				  }
			  }
			  
			  @Override
			  public void onAdFailedToLoad(int errorCode){
				  
			  }
		  };
		  adView.setAdListener(admob_listener);
	  }
	  
	  
	  public void RemoveAdsView(){
		  // Does nothing when no banner was created.
		  if (adView != null){
			  adView.destroy();
			  if(shownBanner != null){
				  ((ViewGroup)shownBanner.getParent()).removeView(shownBanner);
			  }
			  adView = null;  
			  // Clearing shownBanner lets the next banner's first load attach again.
			  shownBanner = null;
		  } 
	  }
	  
	  
	
		
		/**
		 * Maps position codes to gravity, for example 1 gives top-center and 4 gives
		 * bottom-center; any code above 4 or below 0, such as 7, falls to bottom-right.
		 */
		private void setPosition(int adPos){
			switch(adPos){
			   case 0:
				   ad_position = Gravity.LEFT | Gravity.TOP;
				   break;
			   case 1:
				   ad_position = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
				   break;
			   case 2:
				   ad_position = Gravity.RIGHT | Gravity.TOP;
				   break;
			   case 3:
				   ad_position = Gravity.LEFT | Gravity.BOTTOM;
				   break;
			   case 4:
				   ad_position = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
				   break;
			   default:
				   ad_position = Gravity.RIGHT | Gravity.BOTTOM;
			}
		}
		
		
		/**
		 * Zero is Gravity.NO_GRAVITY until setPosition runs; AdmobBanner always calls setPosition
		 * before loading a banner.
		 */
		private int ad_position = 0;
		private InterstitialAd interstitialAd = null;
		private AdView adView = null;
		private View shownBanner = null;
		
		/**
		 * Registered as ffiGetBannerDim in getFunctions.
		 */
		public class AdmobBanner implements FREFunction{ // 加载广告

			@Override
			public FREObject call(FREContext arg0, FREObject[] arg1) {// 加载广告
				try {
					// The first argument is the position code for setPosition; conversion errors
					// are only logged and null is returned.
					setPosition(arg1[0].getAsInt());
					Admob_AdBanner();
					
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (FRETypeMismatchException e) {
					e.printStackTrace();
				} catch (FREInvalidObjectException e) {
					e.printStackTrace();
				} catch (FREWrongThreadException e) {
					e.printStackTrace();
				}
				return null;
			}
			
		}
		
		public class LoadInterstitial implements FREFunction{
			@Override
			public FREObject call(FREContext arg0, FREObject[] arg1) {// 加载插页广告
				
				Random rd = new Random();
				int admobcount = rd.nextInt(3);// 三分之一的概率调用 adMob 插页广告，否则调用 chartboost
				// A draw of 0 goes to AdMob and a draw of 1 or 2 goes to Chartboost.
				if(admobcount == 0)
					Admob_InterstitialAd();
				else
					CB_ShowInterstitial();
				
				return null;
			}
		}
		
		
		/**
		 * Used both as the InMobi app id in InitAdMob and as the interstitial id in
		 * Inmobi_Interstitial.
		 */
		private String ads_id = "YOUR_INMOBI_APP_ID";
		
		/**
		 * InMobi is the last step of the AdMob fallback, so a dismissed ad, the user leaving the
		 * app or a failed load each finish a pending exit here.
		 */
		public IMInterstitialListener inmobi_listener = new IMInterstitialListener(){

			@Override
			public void onDismissInterstitialScreen(IMInterstitial arg0) {// 插页广告离开屏幕时调用
				if(isbExit){
					isbExit = false;
					RequestDestroy();
				}
			}

			@Override
			public void onInterstitialInteraction(IMInterstitial arg0,
					Map<String, String> arg1) {
				
			}

			@Override
			public void onShowInterstitialScreen(IMInterstitial arg0) { // 插页广告显示时调用
				
			}

			@Override
			public void onLeaveApplication(IMInterstitial arg0) { // 当程序处于后台运行状态下调用
				if(isbExit){
					isbExit = false;
					RequestDestroy();
				}
			}

			@Override
			public void onInterstitialFailed(IMInterstitial arg0,
					IMErrorCode arg1) { // 插页广告加载失败时调用
				if(isbExit){
					isbExit = false;
					RequestDestroy();
				}
			}

			@Override
			public void onInterstitialLoaded(IMInterstitial arg0) { // 插页广告加载成功时调用
				if(inmobi != null){
				    IMInterstitial.State state = inmobi.getState();
					
				    // Any state other than READY skips showing the ad and only finishes a pending
				    // exit.
				    if(state == IMInterstitial.State.READY)
					   inmobi.show();
				    else
				    	if(isbExit){
				    		isbExit = false;
				    		RequestDestroy();
				    	}
				  }
			}  
		};

		
		
		/**
		 * Registered as ffiIsInterstitialReady; it starts an AdMob load-and-show and returns null,
		 * not a readiness value.
		 */
		public class AdmobInterstitial implements FREFunction{
			@Override
			public FREObject call(FREContext arg0, FREObject[] arg1) {// 加载插页广告
				Admob_InterstitialAd();
				
				return null;
			}
		}
		
		public class InitAdMob implements FREFunction
		{
			

			@Override
			public FREObject call(FREContext arg0, FREObject[] arg1) {// 初始化
				// Stores the context so that RequestDestroy and CB_Init can reach the activity.
				ctx = (AndroidContext)arg0;
				AnalyticsConfig.setAppkey("YOUR_UMENG_APP_KEY");
				CB_Init();
				InMobi.initialize(getActivity(), ads_id); // Inmobi 初始化
				MobclickAgent.onResume(getActivity()); // 友盟统计
				
				// The Handler posts to the Looper of the calling thread, so the AdMob interstitial
				// runs on that thread after 3000 ms.
				new Handler().postDelayed(new Runnable(){ // 延时 3秒调用 插页广告

					@Override
					public void run() {
						Admob_InterstitialAd();
					}},3000);
				
				
				return null;
			}
		}

		/**
		 * Registered as ffiRefreshAd.
		 */
		public class ShowMoreApps implements FREFunction{
			@Override
			public FREObject call(FREContext arg0, FREObject[] arg1) {// 更多精彩
				CB_ShowMore();
				return null;
			}	
		}
		
		/**
		 * Registered as ffiDestroyAd; the Boolean from onBackPressed is discarded.
		 */
		public class BackPressed implements FREFunction 
		{

			@Override
			public FREObject call(FREContext arg0, FREObject[] arg1) 
			{
				onBackPressed();
				return null;
			}
		}


		public void RequestDestroy() // 调用主程序销毁自己
		{
			// Sent asynchronously with code "GameStatus" and level "ondestroy"; ctx is null until
			// InitAdMob has run.
			ctx.dispatchStatusEventAsync("GameStatus", "ondestroy");
		}

		/**
		 * Returns true only when Chartboost itself consumes the back press. Otherwise it picks the
		 * first exit ad available and sets isbExit so that ad's end sends the destroy event. With
		 * no ad available it sends the destroy event at once, and it returns false in every one of
		 * these cases.
		 */
		public Boolean onBackPressed() // 处理返回键退出
		{
			if(Chartboost.onBackPressed())
				return true;
			else
			{
				// A non-null interstitialAd only means an AdMob load has run before, as the 3 s
				// startup call does, so a fresh load is started and the exit waits for its
				// listener or the InMobi fallback.
				if(interstitialAd != null){// admob 插页
					isbExit = true;
					Admob_InterstitialAd();
				}else if(Chartboost.hasInterstitial("Default"))// chartboost 
				{	
					isbExit = true;
					Chartboost.showInterstitial("Default");
				}
				else if(Chartboost.hasMoreApps("Default")){// chartboost 更多精彩
					isbExit = true;
					Chartboost.showMoreApps("Default");
				}
				else
					RequestDestroy();// 调用主程序程序销毁
				
				return false;	
			}
		}


		@Override
		public Map<String, FREFunction> getFunctions() // 提供给 Actionscript 调用的函数
		{
	        // Each call builds a new map holding new inner-class instances bound to this context.
	        Map<String, FREFunction> functionMap = new HashMap<String, FREFunction>();
	        functionMap.put("ffiInitAdMob", new InitAdMob());
	        functionMap.put("ffiGetBannerDim", new AdmobBanner());
	        functionMap.put("ffiLoadInterstitial", new LoadInterstitial());
	        functionMap.put("ffiIsInterstitialReady",new AdmobInterstitial());
	        functionMap.put("ffiRefreshAd", new ShowMoreApps());
	        functionMap.put("ffiDestroyAd", new BackPressed());

	        return functionMap;
		}
}
