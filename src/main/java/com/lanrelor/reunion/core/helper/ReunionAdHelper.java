/*
 * Holds the channel's ad options string and decides which ad channels and events are supported.
 * loadAdOptions returns the cached string, or asks the user adapter to load it; the adapter can
 * fill the cache through setAdOptions during that call.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.AdConstant;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

public class ReunionAdHelper {

    /**
     * Null until setAdOptions receives a non-blank value. Once set, loadAdOptions returns it
     * without calling the adapter.
     */
    private static String adOptions;

    public static String loadAdOptions(Activity activity){
        if (CommonUtil.isNotBlank(adOptions)) {
            ReunionLog.i("Do not need load ad options, ad options has exists !");
            return adOptions;
        }
        // After this call the field holds whatever setAdOptions stored during it. If nothing was
        // stored, the result can still be null.
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.LOAD_CHANNEL_AD_OPTIONS);
        if (CommonUtil.isBlank(adOptions)) {
            ReunionLog.i(String.format("loadAdOptions finish, channelAdOptions has not exists, channelId : %d, pckName : %s .",
                    AppInfoHelper.getChannelId(), AppInfoHelper.getPackageName()));
        }
        return adOptions;
    }

    private static boolean isAdChannelSupported(int mediaId) {
        // Media 1 is always supported. Media 2 is supported only when OrionAPI reports its
        // media SDK present. Every other id is unsupported.
        if (1 == mediaId) {
            return true;
        } else if (2 == mediaId) {
            boolean flag = OrionAPI.hasMediaSDK();
            ReunionLog.debug(String.format("hasMediaSDK : %b", flag));
            return flag;
        }
        return false;
    }

    public static boolean isAdEventSupported(int mediaId, AdConstant.AdEvent adEvent) {
        if (!isAdChannelSupported(mediaId)) {
            return false;
        }
        // GAME_AD_ADDITION is limited to media 1. For example, media 2 with the media SDK
        // present supports other events but not this one.
        if (AdConstant.AdEvent.GAME_AD_ADDITION == adEvent) {
            return 1 == mediaId;
        }
        return true;
    }

    @Keep
    public static void setAdOptions(String options){
        // Blank input is rejected, so a stored value is never replaced by an empty one.
        if (CommonUtil.isBlank(options)) {
            ReunionLog.error("setAdOptions fail, options can not be null !");
            return;
        }
        adOptions = options;
        ReunionLog.i(String.format("setAdOptions success, options : %s .", options));
    }

}
