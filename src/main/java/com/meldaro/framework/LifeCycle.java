/*
 * Fans out activity lifecycle events to every registered listener. GameActivity forwards each
 * callback to the single shared instance, which loops over its list in registration order and
 * passes the same activity and arguments on. Listeners must be added before the events they care
 * about happen; one added after onCreate has run never sees that call. The class itself extends
 * ILifeCycle, so it has the same method shape as the listeners it calls.
 */
package com.meldaro.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class LifeCycle extends ILifeCycle {
    private static LifeCycle _instance;
    public static LifeCycle getInstance()
    {
        if(_instance == null)
        _instance = new LifeCycle();
        return _instance;
    }
    /**
     * Insertion order is the call order. The same listener added twice is called twice, and no
     * method here removes listeners.
     */
    private List<ILifeCycle> All = new ArrayList<ILifeCycle>();
    public void add(ILifeCycle instance)
    {
        // The list is already created when the instance is constructed, so this branch only guards
        // the field.
        if(All == null){
            All = new ArrayList<ILifeCycle>();
        }
        All.add(instance);
    }
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // The size is read once before the loop, so a listener added during dispatch is not called
        // for this event. An exception from one listener stops the remaining ones from being
        // called.
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onCreate(activity, savedInstanceState);
        }
    }

    @Override
    public void onPause(Activity activity) {
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onPause(activity);
        }
    }

    @Override
    public void onStart(Activity activity) {
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onStart(activity);
        }
    }

    @Override
    public void onRestart(Activity activity) {
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onRestart(activity);
        }
    }

    @Override
    public void onResume(Activity activity) {
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onResume(activity);
        }
    }

    @Override
    public void onStop(Activity activity) {
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onStop(activity);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onDestroy(activity);
        }
    }

    @Override
    public void onBackPressed(Activity activity) {
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onBackPressed(activity);
        }
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request and result codes reach every listener unchanged, so each listener must ignore
        // codes it did not issue.
        int count = All.size();
        for(int i = 0; i < count; i++){
            All.get(i).onActivityResult(activity,  requestCode, resultCode, data);
        }
    }
}
