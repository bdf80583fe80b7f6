/*
 * Result of the ad SDK init.
 */
package com.lanrelor.reunion.core.listener;

public interface AdInitListener {
    void onSuccess();

    void onFail(int code, String msg);
}
