/*
 * Ad constants. AdEvent names the analytics events reported around ads; getAdEvent is the event
 * name handed to Orion.
 */
package com.lanrelor.reunion.core.constant;

public class AdConstant {

    public enum AdEvent {
        AD_LOAD("ad_load"),
        AD_LOAD_CACHE("ad_load_cache"),
        AD_LOAD_SUCCESS("ad_load_success"),
        AD_LOAD_FAIL("ad_load_fail"),
        AD_SHOW("ad_show"),
        AD_CLICK("ad_click"),
        AD_CLOSE("ad_close"),
        AD_REWARD_COMPLETE("ad_reward_complete"),
        GAME_AD_ADDITION("game_ad_addition"),
        INFULL_SUCCESS("infull_success"),
        MEDIA_CALLBACK_APP_START("media_callback_app_start");

        private final String adEvent;

        AdEvent(String adEvent) {
            this.adEvent = adEvent;
        }

        public String getAdEvent() {
            return adEvent;
        }
    }
}
