/*
 * Result of the pay-method choice.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

/**
 * Unlike ChannelSelectPayListener there is no onCancel; onFailed and onAddictLimit are the only
 * other outcomes.
 */
public interface ReunionSelectPayListener {
    void onConfirm(JSONObject result);

    void onFailed(String msg);

    void onAddictLimit(AddictLimitType type);
}
