/*
 * Stand-in for the Xiaomi GetApps referrer library's listener type
 * com.miui.referrer.api.GetAppsReferrerStateListener. The AppsFlyer package implements it; the JVM
 * under Robolectric must find the type to load AppsFlyer's classes. The library's client is not in
 * this build, so AppsFlyer finds no GetApps referrer service and never calls it.
 */
package com.miui.referrer.api;

public interface GetAppsReferrerStateListener {

    void onGetAppsReferrerSetupFinished(int responseCode);

    void onGetAppsServiceDisconnected();
}
