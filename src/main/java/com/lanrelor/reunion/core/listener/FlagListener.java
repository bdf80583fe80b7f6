/*
 * Called when a step has finished, with its outcome.
 */
package com.lanrelor.reunion.core.listener;

public interface FlagListener {
    void onFinish(boolean flag);
}
