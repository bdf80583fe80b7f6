/*
 * The GroMore reward ad SDK, used instead of IAdAdapter when present and configured. No channel
 * of this build has one.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import org.json.JSONObject;

/**
 * @Description : GroMore 广告适配接口
 */
public interface IGroMoreAdapter {

    void init(Activity activity, String appId, String appKey, JSONObject adOptions, AdInitListener adInitListener);

    void loadRewardAd(Activity activity, String rewardAdId, GaiaLoadRewardAdListener loadRewardAdListener);

    void showRewardAd(Activity activity, String rewardAdId, GaiaShowRewardAdListener showRewardAdListener);

    void onDestroy();
}
