/*
 * Result of the latest app url query.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionLatestAppUrlListener {
    void onSuccess(String url);

    void onFailed(String msg);
}
