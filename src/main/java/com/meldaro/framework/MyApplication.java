/*
 * Application class whose startup all comes from ReunionSdkApplication; onCreate only calls super.
 */
package com.meldaro.framework;

import com.lanrelor.reunion.ReunionSdkApplication;

/**
 * 游戏入口Application（Unity框架）
 */
public class MyApplication extends ReunionSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
    }

}
