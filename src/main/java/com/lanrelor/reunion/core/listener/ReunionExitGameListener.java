/*
 * The user's answer to the exit dialog.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionExitGameListener {
    void onConfirm();

    void onCancel();
}
