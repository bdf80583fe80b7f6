/*
 * Result of a privacy check: already agreed, agreed now, or refused.
 */
package com.lanrelor.reunion.core.listener;

public interface CheckPrivacyListener {
    void hasAgreed();

    void onAgree();

    void onRefuse();
}
