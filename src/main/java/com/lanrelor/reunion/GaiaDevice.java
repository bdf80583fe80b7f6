/*
 * Static accessors for the device id, emulator flag and client id, read from BaseInfoHelper and
 * OrionDeviceHelper.
 */
package com.lanrelor.reunion;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.reunion.core.helper.BaseInfoHelper;

public class GaiaDevice {

    /**
     * 获取设备id
     *
     * @return 返回设备id
     */
    @Keep
    public static String getDeviceId() {
        return BaseInfoHelper.getDeviceId();
    }

    /**
     * 获取设备是否模拟器
     *
     * @return 模拟器标识
     */
    @Keep
    public static int getEmulator() {
        return OrionDeviceHelper.getEmulator();
    }

    /**
     * 获取设备clientId
     *
     * @return 返回设备clientId
     */
    @Keep
    public static String getClientId() {
        // Only this getter requires a ready SDK; before that it returns null.
        if (!ReunionSDK.checkSdkReady("getClientId")) {
            return null;
        }

        return OrionDeviceHelper.getClientId();
    }

}
