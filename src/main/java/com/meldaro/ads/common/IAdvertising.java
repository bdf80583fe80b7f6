/*
 * Contract that every ad backend loaded by AdvertisingProxy must meet: it receives its app id and
 * two callbacks once, then serves show, load and readiness calls.
 */
package com.meldaro.ads.common;

public interface IAdvertising {
	//初始化广告
	void  initalize(String appId, AdsCallback splashCallback, AdsCallback rewardCallback);
	//显示激励视频广告
	void showRewardAds(String placement);
	//视频广告是否已加载
	boolean isReadyRewardAd(String placement);
	//加载激励视频广告
	void loadRewardAds(String placement);
	//显示插屏广告
	void showInterstitialAds(String placement);
	//插屏广告是否已加载
    boolean isReadyInterstitial();

	void showSplash();

	void showBanner();
	void hideBanner();
}
