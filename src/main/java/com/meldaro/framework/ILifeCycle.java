/*
 * Base for objects that follow the game activity's lifecycle through LifeCycle. Every callback is
 * a no-op here, so a subclass overrides only the events it needs.
 */
package com.meldaro.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class ILifeCycle {

    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    public void onStart(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onBackPressed(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
