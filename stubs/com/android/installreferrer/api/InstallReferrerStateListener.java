/*
 * Stand-in for the Play Install Referrer library's listener type
 * com.android.installreferrer.api.InstallReferrerStateListener. The AppsFlyer package implements it;
 * the JVM under Robolectric must find the type to load AppsFlyer's classes. The library's client is
 * not in this build, so AppsFlyer finds no install referrer service and never calls it.
 */
package com.android.installreferrer.api;

public interface InstallReferrerStateListener {

    void onInstallReferrerSetupFinished(int responseCode);

    void onInstallReferrerServiceDisconnected();
}
