/*
 * Result of binding a guest account to a formal one.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionBindCpUserListener {
    void onSuccess(JSONObject result);
}
