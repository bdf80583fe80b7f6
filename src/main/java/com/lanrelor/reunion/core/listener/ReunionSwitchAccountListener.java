/*
 * Asks the game to quit its session before the account is switched.
 */
package com.lanrelor.reunion.core.listener;

public interface ReunionSwitchAccountListener {
    void onSwitch(ReunionGameQuitListener gameQuitListener);
}
