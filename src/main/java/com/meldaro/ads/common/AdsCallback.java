/*
 * Ad events an advertising implementation reports to AdvertisingProxy. The base behaviour of each
 * event is a no-op; AdvertisingProxy's callbacks call it and then tell Unity.
 */
package com.meldaro.ads.common;

public class AdsCallback {

    public void onAdLoaded(String ads) {
    }

    public void onAdShow() {
    }

    public void onAdClose(String status) {
    }

    public void onImpression(String impression) {
    }
}
