/*
 * Stand-in for the Unity engine's com.unity3d.player.UnityPlayerActivity, the activity that hosts
 * the Unity player. It is a plain Activity that records itself as UnityPlayer.currentActivity;
 * the lifecycle methods are Activity's own.
 */
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UnityPlayer.currentActivity = this;
    }

    /**
     * Lets a subclass change the engine's command line; this stand-in returns it as given.
     */
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
}
