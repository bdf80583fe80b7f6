/*
 * Maps a channel name from the config to that channel's adapter factory. The table is built in
 * code, needs no Context, and hands out the same factory on every call.
 */
package com.lanrelor.reunion.apiadapter;

import com.lanrelor.reunion.core.constant.ChannelType;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description : 渠道名与适配工厂的对应表
 */
public class AdapterFactoryRegistry {

    private static final Map<String, IAdapterFactory> factories = new HashMap<>();

    static {
        factories.put(ChannelType.MINI.getName(), new com.lanrelor.reunion.apiadapter.mini.AdapterFactory());
    }

    /**
     * @param channelName the config's channelName, e.g. "mini"
     * @return the channel's factory, or null for an unknown or null name
     */
    public static IAdapterFactory get(String channelName) {
        if (channelName == null) {
            return null;
        }
        return factories.get(channelName);
    }
}
