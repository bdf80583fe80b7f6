/*
 * Called once the game has quit its session.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionGameQuitListener {
    void onQuit();
}
