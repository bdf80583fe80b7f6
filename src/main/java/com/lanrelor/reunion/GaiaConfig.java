/*
 * Accessors for app, channel, media and company ids, setters for screen orientation and splash
 * assets, and a lookup of the newest package URL. Most getters read AppInfoHelper.getAppInfo() and
 * fall back to 0, null or "" when no app info or adapter is loaded, so an unset int id reads the
 * same as a real zero. setAppOrientation changes state only once the SDK adapter factory exists,
 * and getAppLatestUrl refreshes the package config before reading it.
 */
package com.lanrelor.reunion;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.apiadapter.AdapterHelper;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.CommonListener;
import com.lanrelor.reunion.core.listener.ReunionLatestAppUrlListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.splashscreen.SplashHelper;

import java.util.List;

import model.AppInfo;

public class GaiaConfig {

    /**
     * Returns 0 when no app info is loaded; getSubChannelId uses it.
     */
    private static int getSubChannelRaw() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();

        if (appInfo != null) {
            return appInfo.getSubChannelId();
        }

        return 0;
    }

    /**
     * @return reunion appId
     */
    @Keep
    public static String getAppId() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();

        if (appInfo != null) {
            return appInfo.getAppId();
        }

        return null;
    }

    /**
     * @return cp渠道id
     */
    @Keep
    public static int getCpChannelId() {
        // Read directly from AppInfoHelper rather than from the AppInfo object.
        return AppInfoHelper.getCpChannelId();
    }

    /**
     * @return sdk渠道id
     */
    @Keep
    public static int getChannelId() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if (null != appInfo) {
            return appInfo.getChannelId();
        }

        return 0;
    }

    /**
     * @return 归因渠道id
     */
    @Keep
    public static int getApcId() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            return appInfo.getApcId();
        }

        return 0;
    }

    /**
     * @return 归因媒体id
     */
    @Keep
    public static int getAdMediaId() {
        // Comes from OrionAPI, not from AppInfo.
        return OrionAPI.getMediaId();
    }

    /**
     * @return 子渠道id
     */
    @Keep
    public static String getSubChannelId() {
        // The int becomes text, so missing app info gives "0" rather than null.
        return String.valueOf(getSubChannelRaw());
    }

    /**
     * @param context
     * @return 媒体渠道
     */
    @Keep
    public static String getMediaChannel(Context context) {
        // A null context and a missing media adapter both give an empty string.
        if (context == null) {
            ReunionLog.error("getMediaChannel fail, context can not be null !");
            return "";
        }

        if (AdapterHelper.getMediaAdapter() != null) {
            return AdapterHelper.getMediaAdapter().getChannel(context, null);
        } else {
            ReunionLog.error("getMediaChannel fail, mediaAdapter is not exists !");
        }

        return "";
    }

    /**
     * @return 应用渠道名称
     */
    @Keep
    public static String getChannelName() {
        AppInfo appInfo = AppInfoHelper.getAppInfo();

        if (appInfo != null) {
            return appInfo.getChannelName();
        }

        return null;
    }

    /**
     * @return cid
     */
    @Keep
    public static int getCompanyId() {
        return AppInfoHelper.getCompanyId();
    }

    /**
     * @param activity
     * @param orientation
     */
    @Keep
    public static void setAppOrientation(Activity activity, Orientation orientation) {
        if (activity == null) {
            ReunionLog.error("setAppOrientation fail, param activity can not be null!");
            return;
        }

        if (orientation == null) {
            ReunionLog.error("setAppOrientation fail, param orientation can not be null!");
            return;
        }

        // Asking for the orientation already stored only logs a warning and makes no adapter call.
        if (AppInfoHelper.getScreenOrientation() == orientation.getOrientation()) {
            ReunionLog.warn(String.format("app current orientation is equal to target orientation : %d !", orientation.getOrientation()));
            return;
        }

        // Without an adapter factory, application init has not finished, and the stored
        // orientation stays unchanged.
        if (null == ReunionSDK.getAdapterFactory()) {
            ReunionLog.error(String.format("adapterFactory is not found, mApplicationInited : %b !", ReunionSDK.isApplicationInited()));
            ReunionLog.error("please finish applicationInit first, please!");
            return;
        }

        // Stored before the adapter call, so getAppOrientation reports the target from here on.
        AppInfoHelper.setScreenOrientation(orientation.getOrientation());

        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.SET_APP_SCREEN_ORIENTATION);
    }

    /**
     * @return 当前应用屏幕方向
     */
    @Keep
    public static Orientation getAppOrientation() {
        // Orientation.getValue maps the int stored by setAppOrientation back to the enum.
        return Orientation.getValue(AppInfoHelper.getScreenOrientation());
    }


    @Keep
    public static void initSplashImgs(List<Integer> imgList) {
        SplashHelper.initImgs(imgList);
    }

    @Keep
    public static void initSplashVideo(int id) {
        SplashHelper.initVideo(id);
    }

    /**
     * 获取最新包的链接
     */
    @Keep
    public static void getAppLatestUrl(final ReunionLatestAppUrlListener listener) {
        ReunionLog.i("getAppLatestUrl start !");
        // The URL is read only inside onFinish, after refreshAppPckConfig reports it has finished,
        // so it reflects the refreshed config.
        AppInfoHelper.refreshAppPckConfig(new CommonListener() {
            @Override
            public void onFinish() {
                // listener is not null-checked; it gets either the blank-address message through
                // onFailed or the URL through onSuccess.
                String newestPckAddress = AppInfoHelper.getAppInfo().getNewestPckAddress();
                if (CommonUtil.isBlank(newestPckAddress)) {
                    ReunionLog.error("open brower to update app fail, newestPckAddress is not exists !");
                    listener.onFailed("更新地址不存在，当前包暂不支持更新！");
                    return;
                }
                ReunionLog.i(String.format("refreshAppPckConfig finish, newestPckAddress : %s", newestPckAddress));
                listener.onSuccess(newestPckAddress);
            }
        });
    }

}
