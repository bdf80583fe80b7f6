/*
 * Public entry points for game version updates and third-party authorization. Each one first
 * passes the SDK readiness check, then checks that the activity and listener are not null, and
 * returns after logging if either check fails. The update entry picks its path from the channel
 * and platform. A GAIA-channel build that is not running on the TapTap platform refreshes its
 * package config and installs the newest package in place. Every other combination goes to the app
 * store helper. Authorization is passed unchanged to ThirdAuthHelper.
 */
package com.lanrelor.reunion;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.constant.PlatformType;
import com.lanrelor.reunion.core.helper.ApkInstallHelper;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.AppStoreHelper;
import com.lanrelor.reunion.core.helper.ThirdAuthHelper;
import com.lanrelor.reunion.core.listener.CommonListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionThirdAuthListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * @Description : 版本更新、第三方授权等功能入口类
 */
public class GaiaPlugin {


    /**
     * 检测游戏版本更新,根据游戏渠道和当前的平台,自动决定是后台更新还是在应用商店更新
     * @param activity              Activity上下文，用于更新游戏时传递
     * @param listener              更新结果回调
     */
    @Keep
    public static void openUpdateInAppOrStore(final Activity activity, final ReunionListener listener) {

        // The string is only a label for the readiness check. If the SDK is not ready, the call
        // ends without the listener being invoked.
        if (!ReunionSDK.checkSdkReady("GaiaCommon.openUpdateInAppOrStore")) {
            return;
        }

        if (activity == null || listener == null) {
            ReunionLog.error("openUpdateInAppOrStore fail, params error, activity or openUpdateListener can not be null !");
            return;
        }

        // In-app install needs both conditions. For example, a GAIA channel id with the TapTap
        // platform id falls through to the store branch.
        if (ChannelType.GAIA.getId() == AppInfoHelper.getChannelId() && PlatformType.TAP_TAP.getId() != AppInfoHelper.getAppInfo().getPlatformId()){
            ReunionLog.i("openUpdateInAppOrStore start, would update in current app .");
            // 刷新包配置信息
            AppInfoHelper.refreshAppPckConfig(new CommonListener() {
                @Override
                public void onFinish() {
                    // 获取最新安装包地址
                    String newestPckAddress = AppInfoHelper.getAppInfo().getNewestPckAddress();
                    // The address is read inside onFinish, so it comes from the refreshed config.
                    // A null or blank address is reported through onFailed, and no install is
                    // attempted.
                    if (CommonUtil.isBlank(newestPckAddress)) {
                        ReunionLog.error("openAppUpdate fail, newestPckAddress is not exists !");
                        listener.onFailed("获取更新地址失败，当前包暂不支持更新！");
                    } else {
                        ReunionLog.debug(String.format("refreshAppPckConfig finish, newestPckAddress : %s", newestPckAddress));
                        ApkInstallHelper.installApp(activity, newestPckAddress, listener);
                    }
                }
            });
        } else {
            ReunionLog.i("openUpdateInAppOrStore start, would open appStore or browser .");
            // Used for every non-GAIA channel, and for GAIA builds on TapTap.
            AppStoreHelper.updateApp(activity, listener);
        }
    }

    /**
     * 第三方授权，打开第三方授权
     * @param activity  Activity上下文
     * @param listener  返回是否授权成功
     */
    @Keep
    public static void thirdAuth(Activity activity, ReunionThirdAuthListener listener) {

        if (!ReunionSDK.checkSdkReady("GaiaPlugin.thirdAuth")) {
            return;
        }

        if (activity == null || listener == null) {
            ReunionLog.error("GaiaPlugin.thirdAuth fail, params error, activity or listener can not be null !");
            return;
        }
        ThirdAuthHelper.openThirdAuth(activity, listener);
    }


}
