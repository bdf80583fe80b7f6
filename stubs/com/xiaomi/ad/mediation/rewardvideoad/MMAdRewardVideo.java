/*
 * Stand-in for the Xiaomi ad mediation SDK's com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo:
 * loads reward videos for one ad unit. load answers the listener before returning, with an ad for
 * that unit, or an error when the SDK is not initialised, onCreate was not called, an argument is
 * missing or the network has no ad to give (only tests make that so, through testNoFill).
 */
package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;

public class MMAdRewardVideo {

    /**
     * While true, the ad network has no ad to give. Set only by test code.
     */
    static boolean testNoFill;

    private final Context context;
    private final String adUnitId;
    private boolean created;

    public MMAdRewardVideo(Context context, String adUnitId) {
        this.context = context;
        this.adUnitId = adUnitId;
    }

    public void onCreate() {
        created = true;
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        if (!MiMoNewSdk.isInitialized()) {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.ERROR_NOT_INITIALIZED, null, "sdk not initialized"));
        } else if (!created) {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.ERROR_NOT_CREATED, null, "onCreate not called"));
        } else if (config == null || context == null || adUnitId == null || adUnitId.trim().isEmpty()) {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.ERROR_PARAM, null, "config, context or ad unit id missing"));
        } else if (testNoFill) {
            listener.onRewardVideoAdLoadError(new MMAdError(MMAdError.ERROR_NO_FILL, null, "no ad to give"));
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd(adUnitId));
        }
    }

    /**
     * The result of load.
     */
    public interface RewardVideoAdListener {

        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
