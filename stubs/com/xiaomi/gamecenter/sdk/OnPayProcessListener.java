/*
 * Stand-in for the Xiaomi game-center pay SDK's com.xiaomi.gamecenter.sdk.OnPayProcessListener:
 * receives the result code of one miUniPay call.
 */
package com.xiaomi.gamecenter.sdk;

public interface OnPayProcessListener {

    void finishPayProcess(int resultCode);
}
