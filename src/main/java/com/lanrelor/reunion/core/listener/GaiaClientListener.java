/*
 * Result of a client back-end call.
 */
package com.lanrelor.reunion.core.listener;

public interface GaiaClientListener {
    void onSuccess(String data);

    void onFailed(String msg);
}
