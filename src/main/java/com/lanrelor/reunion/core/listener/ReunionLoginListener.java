/*
 * Result of a login.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

public interface ReunionLoginListener {
    void onSuccess(JSONObject result);

    /**
     * A separate outcome from onFailed; it carries only the limit type, no error code or message.
     */
    void onAddictLimit(AddictLimitType type);

    void onFailed(int code, String msg);
}
