/*
 * Result of a password reset.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionResetPasswordListener {
    void onSuccess();

    void onFailed(String msg);
}
