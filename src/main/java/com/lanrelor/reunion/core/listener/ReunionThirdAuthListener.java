/*
 * Listener passed to a third-party auth.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionThirdAuthListener {
}
