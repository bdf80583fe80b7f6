/*
 * Routes in-app update and review requests by channel. OPPO and VIVO builds pass the update to the
 * user adapter's callFunction. TapTap builds on the GAIA channel start a TapTap update, and all
 * other builds refresh the package config and open the newest package address in a browser. The
 * listener and the review arguments are kept in static fields exposed by the getters.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PlatformType;
import com.lanrelor.reunion.core.listener.CommonListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.TapUpdateGameListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import model.AppInfo;

import org.json.JSONObject;

public class AppStoreHelper {

    private static ReunionListener openUpdateListener;

    private static ReunionListener openReviewListener;

    private static String appId;

    private static JSONObject extraInfo;

    /**
     * The listener is stored before routing; on the OPPO/VIVO route this method never calls it.
     */
    public static void updateApp(Activity activity, ReunionListener listener) {
        openUpdateListener = listener;
        if (ChannelType.OPPO.getId() == AppInfoHelper.getChannelId() || ChannelType.VIVO.getId() == AppInfoHelper.getChannelId()) {
            ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.OPEN_UPDATE_IN_APP_STORE);
        } else if (ChannelType.GAIA.getId() == AppInfoHelper.getChannelId() && PlatformType.TAP_TAP.getId() == AppInfoHelper.getAppInfo().getPlatformId()) {
            TapTapHelper.updateTapGame(activity, new TapUpdateGameListener() {
                @Override
                public void onCancel() {
                    ReunionLog.i("taptapUpdateGame cancel !");
                }
            });
            // onSuccess is reported as soon as the TapTap update starts; a later cancel is only
            // logged.
            listener.onSuccess();
        } else {
            // 刷新包管
            AppInfoHelper.refreshAppPckConfig(new CommonListener() {
                @Override
                public void onFinish() {
                    AppInfo appInfo = AppInfoHelper.getAppInfo();
                    String newestPckAddress = appInfo.getNewestPckAddress();
                    if (CommonUtil.isBlank(newestPckAddress)) {
                        ReunionLog.error("open brower to update app fail, newestPckAddress is not exists !");
                        listener.onFailed("当前包暂不支持更新！");
                        return;
                    } else {
                        ReunionLog.debug(String.format("refreshAppPckConfig finish, newestPckAddress : %s", newestPckAddress));
                    }
                    // 开启浏览器
                    BrowserHelper.openUrl(activity, newestPckAddress);
                    listener.onSuccess();
                }
            });
        }
    }

    /**
     * The arguments are stored in static fields before callFunction so they can be read through
     * the getters; a new call overwrites the previous values.
     */
    public static void openReview(Activity activity, ReunionListener listener, String appId, JSONObject extraInfo) {
        openReviewListener = listener;
        AppStoreHelper.appId = appId;
        AppStoreHelper.extraInfo = extraInfo;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.OPEN_REVIEW_IN_APP_STORE);
    }


    @Keep
    public static ReunionListener getOpenUpdateListener() {
        return openUpdateListener;
    }

    @Keep
    public static ReunionListener getOpenReviewListener() {
        return openReviewListener;
    }

    @Keep
    public static String getAppId() {
        return appId;
    }

    @Keep
    public static JSONObject getExtraInfo() {
        return extraInfo;
    }
}
