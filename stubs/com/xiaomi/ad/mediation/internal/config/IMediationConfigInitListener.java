/*
 * Stand-in for the Xiaomi ad mediation SDK's
 * com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener: the result of
 * MiMoNewSdk.init.
 */
package com.xiaomi.ad.mediation.internal.config;

public interface IMediationConfigInitListener {

    void onSuccess();

    void onFailed(int errorCode);
}
