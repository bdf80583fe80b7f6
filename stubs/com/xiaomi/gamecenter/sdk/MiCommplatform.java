/*
 * Stand-in for the Xiaomi game-center pay SDK's com.xiaomi.gamecenter.sdk.MiCommplatform. It takes
 * no money: it checks the order it is given and answers UNPAID (the cancel code). Only code among
 * the tests can make it answer otherwise, or hold the answer, through its package-private test fields.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.text.TextUtils;

import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.HashSet;
import java.util.Set;

public class MiCommplatform {

    /** Paid. */
    static final int CODE_PAID = 0;
    /** The order number was already paid. */
    static final int CODE_REPEAT = -18005;
    /** Not paid: the player did not pay. */
    static final int CODE_UNPAID = -18004;
    /** The order is incomplete. */
    static final int CODE_PARAM_ERROR = -12;

    /**
     * The answer for orders that pass the checks; null means unpaid. Set only by test code.
     */
    static Integer testAnswer;

    /**
     * While true, orders that pass the checks get no answer yet, as while the player is still on
     * the pay screen. Set only by test code.
     */
    static boolean testHold;

    private static final MiCommplatform instance = new MiCommplatform();

    private final Set<String> paidOrderIds = new HashSet<>();

    public static MiCommplatform getInstance() {
        return instance;
    }

    /**
     * Answers the listener before returning, unless test code holds the answer. A null argument
     * throws.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (activity == null || buyInfo == null || listener == null) {
            throw new IllegalArgumentException("miUniPay: activity, buyInfo and listener are required");
        }
        String cpOrderId = buyInfo.getCpOrderId();
        int code;
        if (cpOrderId == null || cpOrderId.trim().isEmpty()
                || (TextUtils.isEmpty(buyInfo.getProductCode()) && buyInfo.getAmount() <= 0)) {
            code = CODE_PARAM_ERROR;
        } else if (testHold) {
            return;
        } else {
            synchronized (paidOrderIds) {
                if (paidOrderIds.contains(cpOrderId)) {
                    code = CODE_REPEAT;
                } else {
                    code = testAnswer != null ? testAnswer : CODE_UNPAID;
                    if (code == CODE_PAID) {
                        paidOrderIds.add(cpOrderId);
                    }
                }
            }
        }
        listener.finishPayProcess(code);
    }
}
