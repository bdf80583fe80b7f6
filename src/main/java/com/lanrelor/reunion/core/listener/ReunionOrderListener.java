/*
 * Called when a paid order replaces an earlier one.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface ReunionOrderListener {
    void onReplaceOrder(String orderNo, JSONObject orderInfo);
}
