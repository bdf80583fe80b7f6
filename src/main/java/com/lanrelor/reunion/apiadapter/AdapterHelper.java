/*
 * Holds the ad adapters of the current channel, chosen by AdapterHelper.init from the channel
 * name. The mini channel has the Xiaomi ad adapter; no channel of this build has a GroMore or
 * media adapter, so those stay null, as their callers allow.
 */
package com.lanrelor.reunion.apiadapter;

import com.lanrelor.reunion.apiadapter.xiaomi.AdAdapter;
import com.lanrelor.reunion.core.constant.ChannelType;

/**
 * @Description : 广告、媒体适配器的获取
 */
public class AdapterHelper {

    private static IAdAdapter adAdapter;

    /**
     * Chooses the adapters for the channel; an unknown name leaves none.
     */
    public static void init(String channelName) {
        adAdapter = ChannelType.MINI.getName().equals(channelName) ? new AdAdapter() : null;
    }

    public static IAdAdapter getAdAdapter() {
        return adAdapter;
    }

    public static IGroMoreAdapter getGroMoreAdapter() {
        return null;
    }

    public static IMediaAdapter getMediaAdapter() {
        return null;
    }
}
