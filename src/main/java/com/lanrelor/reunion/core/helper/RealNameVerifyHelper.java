/*
 * Runs real-name identity verification for the logged-in user and keeps its inputs where the
 * platform adapter can read them. verifyRealName first tries to answer from the cached session in
 * UserAuthHelper. Only when that session has no identity result does it store the start way and ID
 * details in static fields, exposed through the @Keep getters, and call the adapter's
 * verifyRealNameInfo. A successful adapter result is written back into UserAuthHelper, so later
 * calls are answered from the cache. A separate cached RealNameInfo is set through
 * refreshCacheRealNameInfo and read through fetchCacheRealNameInfo.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.RealNameInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameVerifyHelper {

    private static RealNameStartWay startWay;

    private static JSONObject extraInfo;

    private static RealNameInfo cacheRealNameInfo;

    @Keep
    public static RealNameStartWay getRealNameStartWay() {
        return startWay;
    }

    @Keep
    public static JSONObject getExtraInfo() {
        return extraInfo;
    }

    @Keep
    public static void refreshCacheRealNameInfo(RealNameInfo realNameInfo) {
        cacheRealNameInfo = realNameInfo;
    }

    public static RealNameInfo fetchCacheRealNameInfo(){
        // The adapter call runs first, so it has a chance to store a fresh value through
        // refreshCacheRealNameInfo. If it stores nothing, the value from the last refresh, or
        // null, is returned.
        ReunionSDK.getAdapterFactory().adtUser().callFunction(null, FuncType.CHECK_CACHE_REAL_NAME_INFO);
        return cacheRealNameInfo;
    }

    /**
     * real name system verification
     * @param activity
     * @param listener
     * @param startWay
     * @param realName
     * @param idCardNum
     */
    public static void verifyRealName(Activity activity, final ReunionVerifyIdentityListener listener,
                                      RealNameStartWay startWay, String realName, String idCardNum) {
        // tryCachedVerification returns false when it has already answered the listener. In that
        // case the method stops here, with no parameter save and no adapter call.
        if (!tryCachedVerification(activity, listener)) {
            return;
        }
        // Saved before the adapter call, so the values are available through getRealNameStartWay
        // and getExtraInfo while it runs.
        saveVerifyParams(startWay, realName, idCardNum);
        try {
            ReunionSDK.getAdapterFactory().adtUser().verifyRealNameInfo(activity, new ReunionVerifyIdentityListener() {
                @Override
                public void onFailed(String msg) {
                    listener.onFailed(msg);
                }

                @Override
                public void onSuccess(JSONObject json) {
                    // optInt gives 0 for a missing or non-numeric field. The session can then be
                    // marked verified with adultFlag 0 and age 0.
                    UserAuthHelper.updateIdentityInfo(json.optInt("adultFlag"), json.optInt("age"));
                    listener.onSuccess(json);
                }

                @Override
                public void onUnsupported() {
                    listener.onUnsupported();
                }
            });
        } catch (Exception e) {
            ReunionLog.printStackTrace(e);
            // If opening verification throws, the listener gets a localised message looked up by
            // resource name.
            listener.onFailed(activity.getResources().getString(RViewHelper.getStringIdByName("rn_msg_error_open_failed")));
        }
    }

    private static void saveVerifyParams(RealNameStartWay startWay, String realName, String idCardNum) {
        RealNameVerifyHelper.startWay = startWay;
        // A fresh object replaces the previous one each time, so ID details from an earlier check
        // do not carry into a later call. For start ways other than ID_INFO_CHECK it stays empty,
        // not null.
        extraInfo = new JSONObject();
        if (RealNameStartWay.ID_INFO_CHECK == startWay) {
            try {
                extraInfo.put("realName", realName);
                extraInfo.put("idCardNo", idCardNum);
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
        }
    }

    private static boolean tryCachedVerification(Activity activity, ReunionVerifyIdentityListener listener) {
        UserAuthInfo userAuthInfo = UserAuthHelper.getValidUserAuthInfo();
        // A logged-in session with an identityFlag other than 0 counts as already verified. Its
        // adultFlag and age are sent back under the same keys the adapter result is read with.
        if (userAuthInfo != null && userAuthInfo.getIdentityFlag() != 0) {
            JSONObject map = new JSONObject();
            try {
                map.put("adultFlag", userAuthInfo.getAdultFlag());
                map.put("age", userAuthInfo.getAge());
            } catch (JSONException e) {
                ReunionLog.printStackTrace(e);
            }
            listener.onSuccess(map);
            return false;
        }
        return true;
    }

}
