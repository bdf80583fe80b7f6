/*
 * Bridges the host ad interface to the Xiaomi mediation SDK for rewarded video ads. Activity init
 * validates the channel app ID and app name, starts the SDK, and on success builds one
 * MMAdRewardVideo per configured ad ID into a shared static map. loadRewardAd gets or creates the
 * video object for an ID and loads an ad into that object's holder in rewardVideoAdData.
 * showRewardAd reads the holder of the ID's object, attaches an interaction listener and shows the
 * ad. Calls are expected in the order init, load, show, and all state is static and shared across
 * instances.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.lanrelor.reunion.apiadapter.IAdAdapter;
import com.lanrelor.reunion.apiadapter.xiaomi.util.AdErrorCode;
import com.lanrelor.reunion.core.bean.GaiaAdReward;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * IAdAdapter의 Xiaomi 구현체
 */
public class AdAdapter implements IAdAdapter {


    // 동영상 광고를 제공하는 객체의 사전
    private static HashMap<String, MMAdRewardVideo> allAdRewardVideoMap;
    // MMAdRewardVideo별로 로드한 MMRewardVideoAd 광고를 가지고 있는 객체
    private static Map<MMAdRewardVideo, MutableLiveData<MMRewardVideoAd>> rewardVideoAdData = new HashMap<>();
    // 앱 이름
    private static String appName = "";
    // 小米 应用 ID
    private static String miAppId = "";
    // 广告加载、播放相关设置
    private static MMAdConfig mMadConfig;

    /*
     * Application 초기화
     * 실제 SDK 초기화는 activity init에서 수행되므로 여기서는 바로 성공을 알립니다.
     */
    @Override
    public void init(Application application, List<String> rewardAdIds, JSONObject adOptions, AdInitListener adInitListener) {
        // Always reports success, even when channel params are absent; a missing app ID or app
        // name surfaces only in the Activity init.
        ReunionLog.i("[channel=>adSdk] application init");
        adInitListener.onSuccess();
    }

    /*
     * Activity初始化
     */
    @Override
    public void init(final Activity activity, final List<String> rewardAdIds, JSONObject adOptions, final AdInitListener adInitListener) {
        ReunionLog.debug("[channel=>adSdk] activity init");

        // 채널별 필수 정보 확인
        try {
            // checkInitAdParams fills the static miAppId and appName used by MiMoNewSdk.init
            // below, so it must run first; any missing value becomes an IllegalArgumentException
            // caught here.
            checkInitAdParams();
        } catch (IllegalArgumentException e) {
            // The listener gets code -1 with the exception message appended to a fixed prefix, and
            // the SDK is never started in this case.
            adInitListener.onFail(-1, String.format("\u5e7f\u544a\u521d\u59cb\u5316\u5931\u8d25\uff0c%s", e.getMessage()));
            return;
        }

        // 广告初始化，参数：(当前Activity, 应用ID, 应用名称, SDK配置, 初始化回调事件)
        MIMOAdSdkConfig configMi = new MIMOAdSdkConfig(false, false);
        // The result of this init reaches the caller only through the callbacks below; nothing is
        // reported synchronously.
        MiMoNewSdk.init(activity, miAppId, appName, configMi, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                // 초기화 성공 후 광고 ID별 보상형 동영상 광고 객체를 미리 생성합니다.
                ReunionLog.debug("[channel=>adSdk] init success");
                // Success is reported before the video objects exist, so a show call made from
                // inside onSuccess finds an empty map and gets -2001. loadRewardAd still works
                // then, because getAdRewardVideo creates missing objects on demand.
                adInitListener.onSuccess();
                createAllAdRewardVideo(activity, rewardAdIds);

            }

            @Override
            public void onFailed(int errorCode) {
                // Passing null as the external code means only the SDK's init error number is
                // turned into a message.
                String errorMsg = AdErrorCode.getErrorCodeMsg(errorCode, null);
                ReunionLog.error(String.format("[channel=>adSdk] init fail, msg: %s", errorMsg));
                adInitListener.onFail(errorCode, errorMsg);
            }
        });

    }

    /*
    광고 호출
     */
    @Override
    public void loadRewardAd(Activity activity, String rewardAdId, final GaiaLoadRewardAdListener gaiaLoadRewardAdListener) {
        ReunionLog.debug(String.format("[channel=>adSdk] loadRewardAd, rewardAdId: %s", rewardAdId));
        // Blank IDs are rejected with -2000 before any map lookup or SDK call.
        if (CommonUtil.isBlank(rewardAdId)) {
            ReunionLog.error("[channel=>adSdk] loadRewardAd fail, rewardAdId is null.");
            gaiaLoadRewardAdListener.onLoadFail(-2000, "\u52a0\u8f7d\u5e7f\u544a\u5931\u8d25\uff0c\u5e7f\u544a\u4f4d\u53c2\u6570\u5f02\u5e38\uff01");
            return;
        }

        // Unlike show, load does not need init to have built the object: an unknown ID gets a new
        // MMAdRewardVideo, which is created and cached on the spot.
        MMAdRewardVideo adRewardVideo = getAdRewardVideo(activity, rewardAdId);
        handleLoadRewardAd(activity, adRewardVideo, gaiaLoadRewardAdListener);
    }

    /*
      광고 전시
     */
    @Override
    public void showRewardAd(Activity activity, String rewardAdId, final GaiaShowRewardAdListener gaiaShowRewardAdListener) {
        ReunionLog.debug(String.format("[channel=>adSdk] showRewardAd, rewardAdId: %s", rewardAdId));
        if (CommonUtil.isBlank(rewardAdId)) {
            ReunionLog.error("[channel=>adSdk] showRewardAd fail, rewardAdId is null.");
            gaiaShowRewardAdListener.onAdError(-2000, "\u5c55\u793a\u5e7f\u544a\u5931\u8d25\uff0c\u5e7f\u544a\u4f4d\u53c2\u6570\u5f02\u5e38");
            return;
        }

        MMAdRewardVideo adRewardVideo = null;
        // This path only reads the map and never fills it, so an ID that neither init nor an
        // earlier load registered ends with -2001.
        if (allAdRewardVideoMap != null && allAdRewardVideoMap.size() > 0) {
            adRewardVideo = allAdRewardVideoMap.get(rewardAdId);
        }
        if (adRewardVideo == null) {
            ReunionLog.error("[channel=>adSdk] showRewardAd fail, adRewardVideo is null]");
            gaiaShowRewardAdListener.onAdError(-2001, "\u5c55\u793a\u5e7f\u544a\u5931\u8d25\uff0c\u8be5\u5e7f\u544a\u4f4d\u5bf9\u5e94\u7684\u5e7f\u544a\u672a\u88ab\u521b\u5efa\u3002");
            return;
        }

        // 로드가 끝난 광고가 있어야 전시할 수 있습니다.
        final MutableLiveData<MMRewardVideoAd> loadedAd = rewardVideoAdData.get(adRewardVideo);
        if(loadedAd == null || loadedAd.getValue() == null) {
            // Each ID's video object has its own holder, so only an ad loaded for this ID is shown.
            ReunionLog.error("[channel=>adSdk] showRewardAd fail, videoAdMutableLiveData is null]");
            gaiaShowRewardAdListener.onAdError(-2002, "\u5c55\u793a\u5e7f\u544a\u5931\u8d25\uff0c\u8be5\u5e7f\u544a\u4f4d\u5bf9\u5e94\u7684\u5e7f\u544a\u672a\u52a0\u8f7d\u5b8c\u6210\u3002");
            return;
        }
        MMRewardVideoAd.RewardVideoAdInteractionListener mRewardVideoInteractionListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
            @Override
            public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
                // Once shown, the loaded ad is cleared so it is not shown again.
                ReunionLog.debug("[channel=>adSdk] showRewardAd onAdShown]");
                // The holder is cleared when the ad is shown rather than when it is closed, so a
                // second show call after display returns -2002 until another load finishes.
                loadedAd.setValue(null);
                gaiaShowRewardAdListener.onAdShow();

            }
            @Override
            public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
                ReunionLog.debug("[channel=>adSdk] showRewardAd onAdClicked]");
                gaiaShowRewardAdListener.onAdClick();
            }
            @Override
            public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError mmAdError) {
                // mmRewardVideoAd may be null here, in which case the ad ID is logged as an empty
                // string.
                ReunionLog.error(String.format("[channel=>adSdk] showRewardAd onAdError, mAdId-%s, errorInfo-%s]",
                        mmRewardVideoAd != null ? mmRewardVideoAd.mAdId : "",
                        mmAdError.toString()));
                // Both the internal and external codes feed the message, but only the internal
                // errorCode is forwarded as the numeric code.
                String errorMsg = AdErrorCode.getErrorCodeMsg(mmAdError.errorCode, mmAdError.externalErrorCode);
                gaiaShowRewardAdListener.onAdError(mmAdError.errorCode, errorMsg);
            }
            @Override
            public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
                ReunionLog.debug("[channel=>adSdk] showRewardAd onAdVideoComplete]");
                gaiaShowRewardAdListener.onAdComplete();
            }

            @Override
            public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
                ReunionLog.debug("[channel=>adSdk] showRewardAd onAdClosed]");
                gaiaShowRewardAdListener.onAdClosed();
            }

            @Override
            public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward mmAdReward) {
                ReunionLog.debug("[channel=>adSdk] showRewardAd onAdReward]");
                // A null SDK reward still triggers onAdReward, carrying a null GaiaAdReward.
                // Otherwise the name and count are copied, and the remaining two fields are fixed
                // at 0 and null.
                GaiaAdReward gaiaAdReward = null;
                if(mmAdReward != null) {
                    gaiaAdReward = new GaiaAdReward(mmAdReward.rewardName, mmAdReward.rewardCount, 0, null);
                }
                gaiaShowRewardAdListener.onAdReward(gaiaAdReward);
            }
            @Override
            public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
                // Skips are only logged, and the host listener is not told about them.
                ReunionLog.debug("[channel=>adSdk] showRewardAd onAdVideoSkipped]");
            }
        };
        // The listener is attached before showAd so that the first events reach it; both getValue
        // reads come after the null check above.
        loadedAd.getValue().setInteractionListener(mRewardVideoInteractionListener);
        loadedAd.getValue().showAd(activity);
    }


    /*
    * 모든 비디오 광고 객체를 생성하기 위한 것이며, 각 객체는 createAdRewardVideo()를 호출하여 초기화한다.
     */
    private static void createAllAdRewardVideo(Activity activity, List<String> rewardAdIds) {
        // The map is replaced, not merged, so objects cached by earlier loads are dropped on every
        // successful init.
        allAdRewardVideoMap = new HashMap<>();
        if(rewardAdIds != null && rewardAdIds.size() > 0) {
            for(String rewardId : rewardAdIds) {
                // Entries that CommonUtil.isBlank reports as blank are skipped, so they get no
                // video object.
                if(CommonUtil.isBlank(rewardId)) {
                    continue;
                }
                MMAdRewardVideo createAdRewardVideo = createAdRewardVideo(activity,rewardId.trim());
                allAdRewardVideoMap.put(rewardId.trim(), createAdRewardVideo);
            }
        }
    }

    /*
    * 비디오 광고 객체를 가져오기 위한 것으로 사전에 없으면 새로 생성합니다.
     */
    private static MMAdRewardVideo getAdRewardVideo(Context context, String rewardId) {
        MMAdRewardVideo adRewardVideo;
        // A fresh map replaces an empty one as well as a null one; either way the lookup below
        // misses and a new object is created.
        if(allAdRewardVideoMap == null || allAdRewardVideoMap.size() == 0) {
            allAdRewardVideoMap = new HashMap<>();
        }
        // A hit reuses the cached object, so repeated loads for one ID go through the same
        // MMAdRewardVideo. A miss creates one and caches it under the ID exactly as passed.
        if(allAdRewardVideoMap.containsKey(rewardId)) {
            adRewardVideo = allAdRewardVideoMap.get(rewardId);
        }else {
            adRewardVideo = createAdRewardVideo(context, rewardId);
            allAdRewardVideoMap.put(rewardId, adRewardVideo);
        }
        return adRewardVideo;
    }

    /*
    * 비디오 광고 객체 만들기
     */
    private static MMAdRewardVideo createAdRewardVideo(Context context, String rewardId) {
        MMAdRewardVideo adRewardVideo = new MMAdRewardVideo(context, rewardId);
        // onCreate runs right after construction, so every object handed out by this class has
        // been through it before any load.
        adRewardVideo.onCreate();
        return adRewardVideo;
    }

    /*
    * 보상형 동영상 광고를 로드하고, 로드된 광고를 rewardVideoAdData의 해당 객체 칸에 보관합니다.
     */
    private void handleLoadRewardAd(Activity activity, MMAdRewardVideo adRewardVideo, final GaiaLoadRewardAdListener gaiaLoadRewardAdListener) {
        // A null video object is reported as -2001, the same number the show path uses for an ad
        // that was not created.
        if(adRewardVideo == null) {
            gaiaLoadRewardAdListener.onLoadFail(-2001, "\u52a0\u8f7d\u5e7f\u544a\u5931\u8d25\uff0c\u8be5\u5e7f\u544a\u4f4d\u672a\u88ab\u521b\u5efa\u3002");
            return;
        }

        // The config object is built once and reused, but its reward video Activity is reset to
        // the caller's Activity on every load.
        initMMAdConfig(activity);
        // A new holder on every load discards any ad that this object loaded but did not show yet.
        // A show call made while this load is pending sees the empty holder and fails with -2002.
        final MutableLiveData<MMRewardVideoAd> loadedAd = new MutableLiveData<>();
        rewardVideoAdData.put(adRewardVideo, loadedAd);
        MMAdRewardVideo.RewardVideoAdListener rewardVideoAdListener = new MMAdRewardVideo.RewardVideoAdListener() {
            @Override
            public void onRewardVideoAdLoaded(MMRewardVideoAd mmRewardVideoAd) {
                if(mmRewardVideoAd != null) {
                    ReunionLog.debug("[channel=>adSdk] loadRewardAd success");
                    // The ad is stored before onLoadSuccess, so a listener that calls showRewardAd
                    // from inside onLoadSuccess finds it ready.
                    loadedAd.setValue(mmRewardVideoAd);
                    if(gaiaLoadRewardAdListener != null) {
                        gaiaLoadRewardAdListener.onLoadSuccess();
                    }
                }else {
                    // A success callback that carries no ad is reported as a load failure with
                    // -2002.
                    ReunionLog.error("[channel=>adSdk] loadRewardAd success, but rewardVideoAd is null");
                    if(gaiaLoadRewardAdListener != null) {
                        gaiaLoadRewardAdListener.onLoadFail(-2002, "\u8bf7\u6c42\u52a0\u8f7d\u6210\u529f\uff0c\u4f46\u662f\u8fd4\u56de\u7684\u5e7f\u544a\u4e3a\u7a7a\uff01");
                    }
                }
            }

            @Override
            public void onRewardVideoAdLoadError(MMAdError mmAdError) {
                String errorMsg = AdErrorCode.getErrorCodeMsg(mmAdError.errorCode, mmAdError.externalErrorCode);
                ReunionLog.error(String.format("[channel=>adSdk] loadRewardAd error, msg: %s", mmAdError.toString()));
                if(gaiaLoadRewardAdListener != null) {
                    gaiaLoadRewardAdListener.onLoadFail(mmAdError.errorCode, errorMsg);
                }
            }
        };

        // The outcome of the load arrives only through rewardVideoAdListener; this method itself
        // returns nothing.
        adRewardVideo.load(mMadConfig, rewardVideoAdListener);

    }

    /*
    * 광고 초기화 및 호출에 필요한 필수 매개 변수를 확인하기 위한 것.
     */
    private static void checkInitAdParams() throws IllegalArgumentException {
        JSONObject channelParams = AppInfoHelper.getChannelParams();
        // An empty JSON object is treated the same as a missing one.
        if (channelParams == null || channelParams.length() == 0) {
            ReunionLog.error("[channel=>adSdk] checkInitAdParams fail, channelParams is null]");
            throw new IllegalArgumentException("\u6e20\u9053\u53c2\u6570\u914d\u7f6e\u4e3a\u7a7a");
        }

        // optString yields an empty string for an absent "AppID" key, so the blank check below
        // catches both an absent ID and one that is blank after trim.
        miAppId = channelParams.optString("AppID").trim();
        if (CommonUtil.isBlank(miAppId)) {
            ReunionLog.error("[channel=>adSdk] checkInitAdParams fail, channelParams.appId is null]");
            throw new IllegalArgumentException("\u6e38\u620fAppId\u4e3a\u7a7a\uff01");
        }
        // Each static field is assigned before its own check, so a failed appName check still
        // leaves the new miAppId and appName in place.
        appName = AppInfoHelper.getAppName();
        if (CommonUtil.isBlank(appName)) {
            ReunionLog.error("[channel=>adSdk] checkInitAdParams fail, appName is null]");
            throw new IllegalArgumentException("\u672a\u83b7\u53d6\u5230\u6e38\u620f\u540d\u79f0\uff01");
        }
    }

    /*
    * 广告加载配置初始化
     */
    private void initMMAdConfig(Activity activity) {
        // The deeplink flag and the 1080 by 1920 sizes are set only on first creation and are
        // never changed afterwards.
        if (mMadConfig == null) {
            mMadConfig = new MMAdConfig();
            // 딥링크 지원 활성화
            mMadConfig.supportDeeplink = true;
            // 광고 이미지와 뷰의 높이·너비 설정
            mMadConfig.imageHeight = 1920;
            mMadConfig.imageWidth = 1080;
            mMadConfig.viewWidth = 1080;
            mMadConfig.viewHeight = 1920;
        }
        // 보상형 동영상 광고를 표시할 activity 지정
        mMadConfig.setRewardVideoActivity(activity);
    }
}
