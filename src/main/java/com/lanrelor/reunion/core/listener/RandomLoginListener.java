/*
 * Result of a random (guest) login.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

public interface RandomLoginListener {
    void onSuccess(String data);

    void onAddictLimit(AddictLimitType type);

    void onFailed(int code, String msg);
}
