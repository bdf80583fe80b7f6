/*
 * Result of a channel user extra info query.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.UserExtraInfo;

public interface ChannelUserExtraListener {
    void onSuccess(UserExtraInfo userExtraInfo);

    void onFailed(int code, String msg);
}
