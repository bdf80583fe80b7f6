/*
 * Stand-in for the Xiaomi ad mediation SDK's com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd:
 * one loaded reward video. showAd plays it through on the main thread once showAd has returned, as a
 * real video plays on its own screen: shown, video complete, reward (one of the ad unit), closed.
 * An ad can be shown once; showing it again, or without an activity, fires onAdError at once.
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.xiaomi.ad.mediation.MMAdError;

public class MMRewardVideoAd {

    public String mAdId;

    private RewardVideoAdInteractionListener interactionListener;
    private boolean shown;

    MMRewardVideoAd(String adId) {
        this.mAdId = adId;
    }

    public void setInteractionListener(RewardVideoAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void showAd(Activity activity) {
        RewardVideoAdInteractionListener listener = interactionListener;
        if (listener == null) {
            return;
        }
        if (shown) {
            listener.onAdError(this, new MMAdError(MMAdError.ERROR_AD_SHOWN, null, "ad already shown"));
            return;
        }
        if (activity == null) {
            listener.onAdError(this, new MMAdError(MMAdError.ERROR_PARAM, null, "activity missing"));
            return;
        }
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onAdShown(this);
            listener.onAdVideoComplete(this);
            listener.onAdReward(this, new MMAdReward(mAdId, 1));
            listener.onAdClosed(this);
        });
    }

    /**
     * Events of a shown ad.
     */
    public interface RewardVideoAdInteractionListener {

        void onAdShown(MMRewardVideoAd ad);

        void onAdClicked(MMRewardVideoAd ad);

        void onAdError(MMRewardVideoAd ad, MMAdError error);

        void onAdVideoComplete(MMRewardVideoAd ad);

        void onAdClosed(MMRewardVideoAd ad);

        void onAdReward(MMRewardVideoAd ad, MMAdReward reward);

        void onAdVideoSkipped(MMRewardVideoAd ad);
    }
}
