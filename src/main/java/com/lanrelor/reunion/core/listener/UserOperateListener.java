/*
 * The user's answer to a dialog.
 */
package com.lanrelor.reunion.core.listener;

public interface UserOperateListener {
    void onAgree();

    void onRefuse();
}
