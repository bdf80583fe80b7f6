/*
 * Listener passed to the Weibo follow.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionWbFollowListener {
}
