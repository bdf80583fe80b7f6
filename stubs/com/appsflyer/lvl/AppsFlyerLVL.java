/*
 * Stand-in for AppsFlyer's licence add-on com.appsflyer.lvl.AppsFlyerLVL, which this build does not
 * ship. The AppsFlyer package links against it; a device's verifier leaves a missing add-on alone,
 * but the JVM under Robolectric must find the listener type to load AppsFlyer's classes. There is
 * no Play licensing service here, so checkLicense answers every request with a failure.
 */
package com.appsflyer.lvl;

import android.content.Context;

public class AppsFlyerLVL {

    public static void checkLicense(long nonce, Context context, resultListener listener) {
        listener.onLvlFailure(new Exception("no licensing service on this host"));
    }

    /**
     * The answer to checkLicense: signed data and its signature, or the failure.
     */
    public interface resultListener {

        void onLvlResult(String signedData, String signature);

        void onLvlFailure(Exception e);
    }
}
