/*
 * Result of a payment.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface ReunionPayListener {
    void onSuccess();

    void onDealing();

    /**
     * Errors carry only a message, with no code, unlike the login listeners' onFailed(int,
     * String).
     */
    void onError(String msg);

    void onCancel();

    void onAddictLimit(AddictLimitType type);
}
