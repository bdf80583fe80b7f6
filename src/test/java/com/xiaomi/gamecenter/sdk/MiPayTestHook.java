package com.xiaomi.gamecenter.sdk;

/**
 * Test-only control of the pay stand-in's answer: a code for the orders that pass its checks, or
 * null for its own answer (unpaid).
 */
public class MiPayTestHook {

    public static void answerWith(Integer code) {
        MiCommplatform.testAnswer = code;
    }

    /** While held, orders that pass the checks get no answer: the player has not come back yet. */
    public static void holdAnswer(boolean hold) {
        MiCommplatform.testHold = hold;
    }
}
