/*
 * Result of an account exchange.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionExchangeAccountListener {
    void onSuccess();

    void onCancel();

    void onFailed(String msg);
}
