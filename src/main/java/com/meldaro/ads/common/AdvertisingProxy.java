/*
 * Routes the game's ad requests to one ad backend chosen by channel name, and relays that
 * backend's events back to the Unity layer. A caller first gets the shared instance and calls
 * initialize. That method looks up the channel in a fixed table, loads the mapped class by
 * reflection and hands it the splash and reward callbacks. After that, every show, load and
 * readiness method forwards to the backend. Until a backend is loaded, the forwarding methods do
 * nothing and the readiness checks report false. The callback objects turn backend events into
 * messages for the Unity object named AdvertisingProxy, always through GameActivity.instance.
 */
package com.meldaro.ads.common;

import com.meldaro.framework.GameActivity;

import java.util.HashMap;
import java.util.Map;

public class AdvertisingProxy {
	/**
	 * Creates the single shared instance on first use and returns that same object on every later
	 * call.
	 */
	public static AdvertisingProxy getInstance() {
		if(_instance == null)
			_instance = new AdvertisingProxy();
		return _instance;
	}

	/**
	 * The channel string must match a key of the table exactly. An unknown channel returns early
	 * and leaves the backend null, so every later call becomes a no-op. A class that cannot be
	 * found or constructed is only printed, with the same result.
	 */
	public void initialize(String gameId, String channel)
	{
		// Recorded before the channel check, so it keeps the requested name even when no backend
		// gets loaded.
		_adsNative = channel;

		Map<String, String> channels = new HashMap<String, String>();
		channels.put("Gaia", "com.meldaro.gaia.ReunionAds");

		if(!channels.containsKey(channel))
			return;
		try {
			// The backend class is named only as a string, so it must exist at run time, have an
			// accessible no-argument constructor and implement IAdvertising for the cast below to
			// succeed.
			Class<?> cls = Class.forName(channels.get(channel));
			if(cls == null) return;
			_adverising = (IAdvertising) cls.newInstance();
			// Only the splash and reward callbacks are handed over here, so only their events
			// reach Unity through this path.
			_adverising.initalize(gameId, splashCallback, rewardAdsCallback);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		}
	}

	public void showRewardAds(String placement) {
		if (_adverising == null) return;
		_adverising.showRewardAds(placement);
	}

	public boolean isReadyRewardAd(String placement) {
		// Reports false instead of failing when no backend is loaded, so callers may poll before
		// or without a successful initialize.
		if(_adverising == null) return false;
		return _adverising.isReadyRewardAd(placement);
	}

	public void loadRewardedVideo(String placement)
	{
		if(_adverising == null) return;
		_adverising.loadRewardAds(placement);
	}
	public void showInterstitialAds(String placement){
		if(_adverising == null) return;
		_adverising.showInterstitialAds(placement);
	}
	public boolean isReadyInterstitial(){
		if(_adverising == null) return false;
		return _adverising.isReadyInterstitial(); 
	}
	
	public void showSplash(){
		if(_adverising == null) return;
		_adverising.showSplash();
	}

	public void showBanner(){
		if(_adverising == null) return;
		_adverising.showBanner();
	}

	public void hideBanner(){
		if(_adverising == null) return;
		_adverising.hideBanner();
	}
	private static AdvertisingProxy _instance;
	private IAdvertising _adverising;
	private String _adsNative;

	/**
	 * Each override calls the base behaviour first and then posts a message to Unity. The show
	 * event always sends the fixed text impression, because onAdShow receives no argument.
	 */
	private AdsCallback rewardAdsCallback = new AdsCallback(){
		@Override
		public void onAdLoaded(String ads) {
			super.onAdLoaded(ads);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnRewardAdLoaded", ads);
		}

		@Override
		public void onAdShow() {
			super.onAdShow();
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnRewardAdShow", "impression");
		}

		@Override
		public void onAdClose(String status) {
			super.onAdClose(status);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnRewardAdClose", status);
		}

		@Override
		public void onImpression(String impression) {
			super.onImpression(impression);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnRewardAdImpression", impression);
		}
	};
	/**
	 * Handles only impression and show events; any other event falls through to the base
	 * AdsCallback behaviour.
	 */
	private AdsCallback splashCallback = new AdsCallback(){

        @Override
        public void onImpression(String impression) {
            super.onImpression(impression);
            GameActivity.instance.sendToUnity("AdvertisingProxy", "OnSplashImpression", impression);
        }

        @Override
        public void onAdShow() {
            super.onAdShow();
            GameActivity.instance.sendToUnity("AdvertisingProxy", "OnSplashShow", "impression");
        }
    };
	private AdsCallback interstitialAdsCallback = new AdsCallback(){
		@Override
		public void onAdLoaded(String ads) {
			super.onAdLoaded(ads);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnInterstitialAdLoaded", ads);
		}

		@Override
		public void onAdShow() {
			super.onAdShow();
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnInterstitialAdShow", "impression");
		}

		@Override
		public void onAdClose(String status) {
			super.onAdClose(status);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnInterstitialAdClose", status);
		}

		@Override
		public void onImpression(String impression) {
			super.onImpression(impression);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnInterstitialAdImpression", impression);
		}
	};
	/**
	 * Covers only the loaded and impression events, mapping them to the Unity methods
	 * OnBannerLoaded and OnBannerImpression.
	 */
	private AdsCallback bannerCallback = new AdsCallback(){
		@Override
		public void onAdLoaded(String ads) {
			super.onAdLoaded(ads);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnBannerLoaded", ads);
		}

		@Override
		public void onImpression(String impression) {
			super.onImpression(impression);
			GameActivity.instance.sendToUnity("AdvertisingProxy", "OnBannerImpression", impression);
		}
	};

}
