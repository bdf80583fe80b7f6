/*
 * Adapts the advertising interface to rewarded ads only. initalize wraps the reward callback in a
 * ReunionRewardAds and starts a load, and the load, show and readiness calls all forward to it.
 * Splash, banner and interstitial calls do nothing, and interstitials never report ready.
 */
package com.meldaro.gaia;

import android.util.Log;

import com.meldaro.ads.common.AdsCallback;
import com.meldaro.ads.common.IAdvertising;
import com.meldaro.framework.ILifeCycle;

public class ReunionAds extends ILifeCycle implements IAdvertising {

    private ReunionRewardAds _rewardAds;

    private final static String TAG = "GaiaSDK";

    @Override
    public void showSplash() {

    }

    @Override
    public void showBanner() {

    }

    @Override
    public void hideBanner() {


    }

    @Override
    public boolean isReadyInterstitial() {
        return false;
    }

    @Override
    public void showInterstitialAds(String placement) {

    }

    @Override
    public void loadRewardAds(String parameter) {
        // Calls made before initalize are ignored, because the reward wrapper is created only
        // there.
        if (_rewardAds==null) return;
        String adId = GetAdId(parameter);
        _rewardAds.load(adId);
    }

    @Override
    public void initalize(String type, AdsCallback interstitialAdsCallback, AdsCallback rewardAdsCallback) {
        _rewardAds = new ReunionRewardAds(rewardAdsCallback);
        Log.i("gaia", "ads initalize==================");

        loadRewardAds("default");
    }

    @Override
    public void showRewardAds(String placement) {
        if (_rewardAds==null) return;
        String adId = GetAdId(placement);
        if (adId==null) return;
        _rewardAds.show(adId, placement);
    }

    @Override
    public boolean isReadyRewardAd(String placement) {
        String adId = GetAdId(placement);
        if (adId==null) return false;
        return _rewardAds!=null&&_rewardAds.isReady(adId);
    }

    /**
     * The placement is ignored and every placement maps to the id "default", so all placements
     * share one loaded ad.
     */
    private String GetAdId(String placement) {
        return "default";
    }
}
