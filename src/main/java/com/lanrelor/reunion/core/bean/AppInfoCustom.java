/*
 * The game's settings for the channel's config pages: the order of the config entries and whether the open id is shown with the extra info and the channel info (1 = shown).
 */
package com.lanrelor.reunion.core.bean;

import java.util.List;

public class AppInfoCustom {
    private final List<Integer> configOrderList;
    private final int openIdForExtraInfo;
    private final int openIdForChannel;

    public AppInfoCustom(List<Integer> configOrderList, int openIdForExtraInfo, int openIdForChannel) {
        this.configOrderList = configOrderList;
        this.openIdForExtraInfo = openIdForExtraInfo;
        this.openIdForChannel = openIdForChannel;
    }
}
