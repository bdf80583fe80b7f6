/*
 * The user's answer to a privacy dialog.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionPrivacyListener {
    void onAgree();

    void onRefuse();
}
