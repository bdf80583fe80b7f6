/*
 * Pay methods: payType is the code the game and the prefs use, infullType the back-end's code for
 * the same method. DEFAULT (0/0) lets the back-end choose.
 */
package com.lanrelor.reunion.core.constant;

public enum PayType {
    DEFAULT(0, 0),
    ALIPAY(1, 1),
    WECHAT(2, 39);

    private final int payType;
    private final int infullType;

    PayType(int payType, int infullType) {
        this.payType = payType;
        this.infullType = infullType;
    }

    public int getPayType() {
        return payType;
    }

    public int getInfullType() {
        return infullType;
    }

    /**
     * The constant for a pay type code, or null when the code is unknown.
     */
    public static PayType checkPayType(int payType) {
        for (PayType value : values()) {
            if (value.payType == payType) {
                return value;
            }
        }
        return null;
    }

    /**
     * The pay type code for a back-end infullType; unknown infullTypes give DEFAULT's code.
     */
    public static int getPayType(int infullType) {
        for (PayType value : values()) {
            if (value.infullType == infullType) {
                return value.payType;
            }
        }
        return DEFAULT.payType;
    }
}
