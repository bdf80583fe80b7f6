/*
 * A channel's reward ad SDK: application and activity init, then load and show by ad id.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;
import android.app.Application;

import com.lanrelor.reunion.core.listener.AdInitListener;
import com.lanrelor.reunion.core.listener.GaiaLoadRewardAdListener;
import com.lanrelor.reunion.core.listener.GaiaShowRewardAdListener;

import java.util.List;

import org.json.JSONObject;

/**
 * @Description : 广告相关平台适配接口
 */
public interface IAdAdapter {

    void init(Application application, List<String> rewardAdIds, JSONObject adOptions, AdInitListener adInitListener);

    void init(Activity activity, List<String> rewardAdIds, JSONObject adOptions, AdInitListener adInitListener);

    void loadRewardAd(Activity activity, String rewardAdId, GaiaLoadRewardAdListener loadRewardAdListener);

    void showRewardAd(Activity activity, String rewardAdId, GaiaShowRewardAdListener showRewardAdListener);
}
