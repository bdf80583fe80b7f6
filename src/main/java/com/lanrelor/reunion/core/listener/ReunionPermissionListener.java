/*
 * Result of a permission explanation: already agreed, agreed now, or refused.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionPermissionListener {
    void hasAgreed();

    void onAgree();

    void onRefuse();
}
