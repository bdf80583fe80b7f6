/*
 * Called when a step has finished, whatever its outcome.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionCommonListener {
    void onFinish();
}
