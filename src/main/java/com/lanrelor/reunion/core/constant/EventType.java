/*
 * Names for the SDK's own analytics events and their fields, built the way OrionHelper.reportEvent
 * builds them: event names get the "#pub" prefix, field keys the "pub" prefix.
 */
package com.lanrelor.reunion.core.constant;

public class EventType {

    private static final String EVENT_PREFIX = "#pub";
    private static final String PARAM_PREFIX = "pub";

    /**
     * "AdShowReq" gives "#pubAdShowReq".
     */
    public static String getEventKey(String name) {
        return EVENT_PREFIX + name;
    }

    /**
     * "FailReason" gives "pubFailReason".
     */
    public static String getParamKey(String name) {
        return PARAM_PREFIX + name;
    }
}
