/*
 * Activity hooks for the mini channel. The channel has no SDK of its own to start and no privacy
 * screen of its own, so the privacy step agrees at once and every other hook does nothing.
 */
package com.lanrelor.reunion.apiadapter.mini;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.apiadapter.IActivityAdapter;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.json.JSONObject;

/**
 * @Description : mini渠道 Activity 相关适配实现类
 */
public class ActivityAdapter implements IActivityAdapter {

    @Override
    public void onApplicationInit(Application application) {
    }

    @Override
    public void onEventCallback(Handler.Callback eventCallback) {
    }

    @Override
    public void onDeviceInfoCallback(String deviceInfo) {
    }

    /**
     * Nothing to start. The channel init listener is not answered here: with
     * channelSdkInitListenEnabled off, ReunionSDK starts ad init itself right after this call,
     * and answering would start it a second time.
     */
    @Override
    public void onActivityInit(Activity activity) {
    }

    /**
     * The channel adds no privacy screen of its own, so it agrees at once.
     */
    @Override
    public void onPrivacyInit(Activity activity, ReunionPrivacyListener privacyListener) {
        privacyListener.onAgree();
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity, PlayerState durationState, JSONObject durationParams) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity, PlayerState durationState, JSONObject durationParams) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void reportGameStart(Activity activity, long gameStartTime, JSONObject durationParams) {
    }

    @Override
    public void reportGameEnd(Activity activity, long gameEndTime, JSONObject durationParams) {
    }
}
