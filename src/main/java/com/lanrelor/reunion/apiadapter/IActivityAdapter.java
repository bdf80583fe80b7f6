/*
 * Hooks a channel gets from the SDK: application and activity init, the channel's own privacy
 * step, activity lifecycle, device info, the analytics event callback and game start/end reports.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;

import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.json.JSONObject;

/**
 * @Description : Activity 生命周期及初始化相关平台适配接口
 */
public interface IActivityAdapter {

    void onApplicationInit(Application application);

    /**
     * @param eventCallback handles analytics event messages the channel posts
     */
    void onEventCallback(Handler.Callback eventCallback);

    /**
     * @param deviceInfo the device info JSON
     */
    void onDeviceInfoCallback(String deviceInfo);

    /**
     * Channel SDK init. With channelSdkInitListenEnabled the channel answers through
     * ReunionSDK.getChannelInitListener().
     */
    void onActivityInit(Activity activity);

    /**
     * The channel's own privacy step; the listener must get onAgree or onRefuse.
     */
    void onPrivacyInit(Activity activity, ReunionPrivacyListener privacyListener);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity, PlayerState durationState, JSONObject durationParams);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity, PlayerState durationState, JSONObject durationParams);

    void onDestroy(Activity activity);

    void reportGameStart(Activity activity, long gameStartTime, JSONObject durationParams);

    void reportGameEnd(Activity activity, long gameEndTime, JSONObject durationParams);
}
