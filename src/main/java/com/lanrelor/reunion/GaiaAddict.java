/*
 * Static entry points for anti-addiction and real-name checks, each forwarding to
 * RealNameVerifyHelper or LoginHelper. Only verifyIdentity checks its input and requires a ready
 * SDK; the other methods forward without any checks.
 */
package com.lanrelor.reunion;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.reunion.core.bean.RealNameInfo;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.helper.LoginHelper;
import com.lanrelor.reunion.core.helper.RealNameVerifyHelper;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.utils.ReunionLog;

public class GaiaAddict {

    /**
     * 获取防沉迷缓存实名信息
     *
     * @return 缓存的实名信息
     */
    @Keep
    public static RealNameInfo checkCacheRealNameInfo() {
        return RealNameVerifyHelper.fetchCacheRealNameInfo();
    }

    /**
     * 取消延后身份信息验证
     */
    @Keep
    public static void cancelVerifyIdCheck() {
        LoginHelper.disableVerifyIdAtLogin();
    }

    @Keep
    public static void setShowChildAddictNotice() {
        // Always passes true; nothing in this class turns the notice back off.
        LoginHelper.setShowChildAddictNotice(true);
    }

    @Keep
    public static void verifyIdentity(Activity context, ReunionVerifyIdentityListener verifyIdentityListener,
                                      RealNameStartWay realNameStartWay, String realName, String idNumber) {
        // When the SDK is not ready the call ends here without touching the listener, so the
        // caller gets no callback.
        if (!ReunionSDK.checkSdkReady("verifyIdentity")) {
            return;
        }
        // Checks run in the order activity, listener, start way, and only the first missing one is
        // logged; none of these failures reach the listener. realName and idNumber are passed on
        // unchecked and may be null.
        String errorInfo = null;
        if (context == null) {
            errorInfo = "verifyIdentity fail, activity can not be  null!";
        } else if (verifyIdentityListener == null) {
            errorInfo = "verifyIdentity fail, reunionVerifyIdentityListener can not be null!";
        } else if (realNameStartWay != null) {
            RealNameVerifyHelper.verifyRealName(context, verifyIdentityListener, realNameStartWay, realName, idNumber);
            return;
        } else {
            errorInfo = "verifyIdentity fail, realNameStartWay can not be null!";
        }

        ReunionLog.error(errorInfo);
    }
}
