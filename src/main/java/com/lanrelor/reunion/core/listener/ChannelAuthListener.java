/*
 * Result of a channel auth.
 */
package com.lanrelor.reunion.core.listener;

import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;

public interface ChannelAuthListener {
    void onSuccess(UserAuthInfo userAuthInfo);

    void onFailed(int code, String msg);
}
