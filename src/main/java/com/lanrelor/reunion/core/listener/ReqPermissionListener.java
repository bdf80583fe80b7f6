/*
 * Result of a permission request.
 */
package com.lanrelor.reunion.core.listener;

public interface ReqPermissionListener {
    void onResult(String[] permissions, int[] grantResults);
}
