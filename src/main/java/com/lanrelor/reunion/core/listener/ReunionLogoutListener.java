/*
 * Result of a logout.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionLogoutListener {
    void onSuccess();

    void onFailed(String msg);
}
