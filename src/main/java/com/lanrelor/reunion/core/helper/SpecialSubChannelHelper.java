/*
 * Tells whether the app's sub-channel id equals the text of the "specialSubChannel" asset, working
 * the answer out once and caching it in two static fields.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

/**
 * 特殊渠道辅助类
 */
public class SpecialSubChannelHelper {

    private static boolean specialSubChannelChecked;
    private static boolean specialSubChannelResult;

    public static boolean isSpecialSubChannel(Context context) {
        if (specialSubChannelChecked) {
            return specialSubChannelResult;
        }

        String specialSubChannelInfo = ConfigHelper.readConfigText(context, "specialSubChannel", false);
        if (CommonUtil.isBlank(specialSubChannelInfo)) {
            ReunionLog.error("specialSubChannelInfo is not exist !");
            specialSubChannelChecked = true;
            // A missing or blank asset caches false, so the asset is not read again.
            return specialSubChannelResult;
        }

        String currentSubChannelId = String.valueOf(AppInfoHelper.getAppInfo().getSubChannelId());
        // Compares the id's decimal text with the whole text returned for the asset, e.g. id 12
        // matches only "12".
        specialSubChannelResult = currentSubChannelId.equals(specialSubChannelInfo);
        specialSubChannelChecked = true;
        return specialSubChannelResult;
    }
}
