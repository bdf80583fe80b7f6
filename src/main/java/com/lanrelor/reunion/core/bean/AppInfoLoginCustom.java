/*
 * The game's login settings: the order of the login methods and which one is used for auto login.
 */
package com.lanrelor.reunion.core.bean;

import java.util.List;

public class AppInfoLoginCustom {
    private final List<Integer> orderList;
    private final int autoLoginType;

    public AppInfoLoginCustom(List<Integer> orderList, int autoLoginType) {
        this.orderList = orderList;
        this.autoLoginType = autoLoginType;
    }
}
