/*
 * Result of the channel pay-method choice; onConfirm carries the chosen infullType.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.constant.AddictLimitType;

import org.json.JSONObject;

public interface ChannelSelectPayListener {
    void onConfirm(JSONObject result);

    void onCancel();

    void onFailed(String msg);

    void onAddictLimit(AddictLimitType type);
}
