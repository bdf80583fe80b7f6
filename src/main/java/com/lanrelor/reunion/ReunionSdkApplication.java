/*
 * Deprecated Application subclass that stores itself as a static instance and adds
 * channel-specific setup to process start. attachBaseContext loads the config JSON, resolves
 * AppInfo, looks up the adapter factory registered for the channel name, and asks that factory's
 * user adapter for the attach-base-context function. onCreate then notifies OrionAPI and
 * initialises ReunionSDK with the package name. Any failure during the lookup yields null and
 * skips the adapter call without stopping startup.
 */
package com.lanrelor.reunion;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.apiadapter.AdapterFactoryRegistry;
import com.lanrelor.reunion.apiadapter.IAdapterFactory;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.ConfigHelper;
import com.lanrelor.reunion.utils.ReunionLog;

import model.AppInfo;

import org.json.JSONObject;

/**
 * @Description : ReunionSDK 应用级别的全局变量及生命周期绑定;
 */
@Deprecated
public class ReunionSdkApplication extends Application {

    /**
     * Application实例
     */
    private static ReunionSdkApplication instance;

    @Keep
    public static Application getInstance(){
        // Null until attachBaseContext has run for this class.
        return instance;
    }

    /**
     * 获取当前渠道对应的适配工厂实例<br/>
     *
     * @param context 上下文<br/>
     */
    private static IAdapterFactory initAdapterFactory(Context context) {

        try {

            JSONObject configInfo = ConfigHelper.loadConfigJson(context);
            // Both a null config and an empty string form stop the lookup here.
            if (configInfo == null || TextUtils.isEmpty(configInfo.toString())) {
                ReunionLog.error("initAdapterFactory fail, configInfo is empty !");
                return null;
            }

            // 初始化全局变量
            AppInfo appInfo;
            // An existing AppInfo is kept over the freshly loaded config, so the config only fills
            // AppInfo when none exists yet.
            if (AppInfoHelper.getAppInfo() != null){
                appInfo = AppInfoHelper.getAppInfo();
            } else {
                appInfo = AppInfoHelper.updateAppInfo(configInfo);
            }

            if (appInfo == null) {
                ReunionLog.error("initAdapterFactory fail, appInfo is null!");
                return null;
            }

            if(TextUtils.isEmpty(appInfo.getChannelName())){
                ReunionLog.error("initLocalAppConfig fail, appInfo'channelName is null!");
                return null;
            }

            // 取适配器工厂
            IAdapterFactory adapterFactory = AdapterFactoryRegistry.get(appInfo.getChannelName());
            // Null is still returned after logging, and attachBaseContext checks for it.
            if (adapterFactory == null) {
                ReunionLog.error(String.format("adapterFactory is null! channelName : %s", appInfo.getChannelName()));
            }
            return adapterFactory;

        } catch (Exception e) {
            // Any exception while loading or looking up is logged and handled like a missing
            // factory.
            ReunionLog.printStackTrace(e);
            return null;
        }
    }

    /**
     * 当初始化Application并且attach至Context时回调
     */
    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(base);

        // Set right after super.attachBaseContext, so getInstance already returns this application
        // while the adapter lookup runs.
        instance = this;

        IAdapterFactory adapterFactory = initAdapterFactory(this);
        if (adapterFactory != null) {
            // Passed a null activity, because no Activity exists this early in startup.
            adapterFactory.adtUser().callFunction(null, FuncType.INIT_ATTACH_BASE_CONTEXT);
        }
    }

    @Override
    public void onCreate() {

        super.onCreate();

        // Orion is notified before ReunionSDK.initApplication runs.
        OrionAPI.onApplicationCreate(this);

        ReunionSDK.initApplication(this, getPackageName());
    }


}
