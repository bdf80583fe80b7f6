/*
 * Listener passed to the web view.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionWebViewListener {
}
