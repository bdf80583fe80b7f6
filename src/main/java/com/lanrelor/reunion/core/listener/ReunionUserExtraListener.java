/*
 * Result of a user extra info query.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.UserExtraInfo;

public interface ReunionUserExtraListener {
    void onSuccess(UserExtraInfo userExtraInfo);

    void onFailed(String msg);
}
