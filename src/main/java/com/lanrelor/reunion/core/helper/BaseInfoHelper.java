/*
 * Gathers device identifiers from OrionDeviceHelper into one static PayOrder and hands them out as
 * a JSON string and as a derived device id. initDeviceInfo must run first.
 */
package com.lanrelor.reunion.core.helper;

import android.content.Context;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import device.DeviceIdGenerator;
import app.payload.PayOrder;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseInfoHelper {

    private static PayOrder deviceInfo;

    /**
     * Values go into PayOrder fields: MSA id info in notifyUrl, the first IMEI in orderNo, the
     * uppercased MAC in productName, the Android id in packageData, the client id in extraInfo and
     * the user agent in returnUrl. A null context returns an empty string and keeps any earlier
     * deviceInfo.
     */
    public static String initDeviceInfo(Context context) {

        if (context == null) {
            return "";
        }

        deviceInfo = new PayOrder();

        String msaInfo = OrionDeviceHelper.getMsaIdInfoSync();
        deviceInfo.setNotifyUrl(msaInfo);

        String[] imeis = OrionDeviceHelper.getImeis();
        deviceInfo.setOrderNo(imeis[0]);

        String mac = OrionDeviceHelper.getMac();
        if (!CommonUtil.isBlank(mac)) {
            mac = mac.toUpperCase();
        }
        deviceInfo.setProductName(mac);
        deviceInfo.setPackageData(OrionDeviceHelper.getAndroidId());
        deviceInfo.setExtraInfo(OrionDeviceHelper.getClientId());
        deviceInfo.setReturnUrl(OrionDeviceHelper.getUserAgent());

        return toDeviceInfoJson();
    }

    /**
     * Before initialisation, each call returns a new empty PayOrder, so changes to it are not
     * kept.
     */
    public static PayOrder getDeviceInfo() {
        if (deviceInfo == null) {
            return new PayOrder();
        }
        return deviceInfo;
    }

    @Keep
    public static String getDeviceId() {
        if (deviceInfo == null) {
            return "";
        }
        // Derived from the MAC, MSA info, Android id and client id; the IMEI and user agent take
        // no part.
        return DeviceIdGenerator.generate(deviceInfo.getProductName(), deviceInfo.getNotifyUrl(), deviceInfo.getPackageData(), deviceInfo.getExtraInfo());
    }

    private static String toDeviceInfoJson() {
        if (deviceInfo == null) {
            return "";
        }
        JSONObject jsonObject = new JSONObject();
        try {
            // Keys map the fields back: orderNo to muid, notifyUrl to oaid, returnUrl to ua.
            jsonObject.put("muid", deviceInfo.getOrderNo())
                    .put("mac", deviceInfo.getProductName())
                    .put("oaid", deviceInfo.getNotifyUrl())
                    .put("androidId", deviceInfo.getPackageData())
                    .put("clientId", deviceInfo.getExtraInfo())
                    .put("ua", deviceInfo.getReturnUrl());
            return jsonObject.toString();
        } catch (JSONException e) {
            ReunionLog.printStackTrace(e);
            return "";
        }
    }
}
