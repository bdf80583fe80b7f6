/*
 * Progress and result of a long task such as a download.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionProcessListener {
    void onProcess(int process);

    void onFailed(String reason);

    void onSuccess();
}
