/*
 * Distribution platforms, matched against the config's platformId.
 * TapTap is 6, as the real-name type that marks a TapTap verification.
 */
package com.lanrelor.reunion.core.constant;

public enum PlatformType {
    TAP_TAP(6);

    private final int id;

    PlatformType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
