/*
 * Stand-in for the Xiaomi ad mediation SDK's com.xiaomi.ad.mediation.mimonew.MiMoNewSdk. init
 * checks its input and answers the listener before returning; reward videos load only after a
 * successful init.
 */
package com.xiaomi.ad.mediation.mimonew;

import android.content.Context;

import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;

public class MiMoNewSdk {

    private static volatile boolean initialized;

    /**
     * A missing context or config, or a blank app id or app name, fails with
     * MMAdError.ERROR_PARAM; otherwise the SDK counts as initialised.
     */
    public static void init(Context context, String appId, String appName, MIMOAdSdkConfig config,
                            IMediationConfigInitListener listener) {
        if (context == null || config == null || isBlank(appId) || isBlank(appName)) {
            listener.onFailed(MMAdError.ERROR_PARAM);
            return;
        }
        initialized = true;
        listener.onSuccess();
    }

    public static boolean isInitialized() {
        return initialized;
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
