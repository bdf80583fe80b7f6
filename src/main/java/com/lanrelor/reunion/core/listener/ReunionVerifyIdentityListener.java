/*
 * Result of a real-name verification.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionVerifyIdentityListener {
    void onSuccess(JSONObject result);

    void onFailed(String msg);

    void onUnsupported();
}
