/*
 * Result of binding a mobile number.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionBindMobileListener {
    void onSuccess(JSONObject result);

    void onFailed(String msg);
}
