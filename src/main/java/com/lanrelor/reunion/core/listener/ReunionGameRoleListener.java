/*
 * Result of a game role report.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionGameRoleListener {
    void onSuccess();

    void onFailed(String msg);
}
