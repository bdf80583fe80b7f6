/*
 * Called when the user cancels a TapTap update.
 */
package com.lanrelor.reunion.core.listener;

public interface TapUpdateGameListener {
    void onCancel();
}
