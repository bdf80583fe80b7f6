/*
 * Turns an error of the Xiaomi ad mediation SDK into a message for the host: its own error code,
 * plus the code of the ad network below it when there is one.
 */
package com.lanrelor.reunion.apiadapter.xiaomi.util;

import com.lanrelor.reunion.utils.CommonUtil;

/**
 * @Description : 小米广告错误码转换
 */
public class AdErrorCode {

    /**
     * For example (-100, null) gives "广告错误(-100)" and (-100, "4001") gives
     * "广告错误(-100, 三方错误码: 4001)".
     *
     * @param errorCode         the mediation SDK's error code
     * @param externalErrorCode the ad network's error code, or null
     */
    public static String getErrorCodeMsg(int errorCode, String externalErrorCode) {
        if (CommonUtil.isBlank(externalErrorCode)) {
            return String.format("广告错误(%d)", errorCode);
        }
        return String.format("广告错误(%d, 三方错误码: %s)", errorCode, externalErrorCode);
    }
}
