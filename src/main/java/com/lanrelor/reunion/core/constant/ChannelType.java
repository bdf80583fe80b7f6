/*
 * The channels the SDK knows: id is the config's channelId, name its channelName (the key of the
 * channel's adapter factory).
 */
package com.lanrelor.reunion.core.constant;

public enum ChannelType {
    GAIA(1, "gaia"),
    MINI(2, "mini"),
    MUMU(3, "mumu"),
    OPPO(4, "oppo"),
    VIVO(5, "vivo");

    private final int id;
    private final String name;

    ChannelType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
