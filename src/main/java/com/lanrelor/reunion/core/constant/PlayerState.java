/*
 * Where the player is when the app goes to the background or comes back; reported with the
 * duration params under getParamName().
 */
package com.lanrelor.reunion.core.constant;

public enum PlayerState {
    LOBBY(0),
    PLAYING(1);

    private final int state;

    PlayerState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public static String getParamName() {
        return "PlayerState";
    }
}
