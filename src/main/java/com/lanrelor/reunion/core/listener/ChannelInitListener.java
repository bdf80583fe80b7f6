/*
 * Result of a channel SDK init.
 */
package com.lanrelor.reunion.core.listener;

public interface ChannelInitListener {
    void onSuccess();

    void onFailed(int code, String msg);
}
