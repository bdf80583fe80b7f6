/*
 * Called when a step has finished, with its outcome and extra data.
 */
package com.lanrelor.reunion.core.listener;

import org.json.JSONObject;

public interface FlagExtraListener {
    void onFinish(boolean flag, JSONObject extra);
}
