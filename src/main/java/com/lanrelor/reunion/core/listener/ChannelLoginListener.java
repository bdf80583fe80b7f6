/*
 * Result of a channel login.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

/**
 * Gives the result as a code and a String, where ReunionLoginListener gets a JSONObject.
 */
public interface ChannelLoginListener {
    void onSuccess(int resultCode, String resultJson);

    void onAddictLimit(AddictLimitType type);

    void onFailed(int code, String msg);
}
