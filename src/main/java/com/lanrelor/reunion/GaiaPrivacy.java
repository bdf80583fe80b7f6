/*
 * Privacy and permission entry points. checkPrivacy initialises ReunionPrefs with the activity
 * before consulting PrivacyVersionHelper. It then either reports earlier agreement at once, or
 * shows the channel adapter's privacy flow and records the latest version only when the player
 * agrees. The open methods show a dialog and pass its result to a UserOperateListener, and the
 * permission dialog's three outcomes are reduced to two.
 */
package com.lanrelor.reunion;

import android.app.Activity;

import androidx.annotation.Keep;

import app.support.ReunionPrefs;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PrivacyVersionHelper;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.UserOperateListener;
import com.lanrelor.reunion.view.dialog.PrivacyNormalDialog;

import dialog.PermissionDialog;

import org.json.JSONObject;

/**
 * @Description : 隐私协议相关接口, 权限申请， 用户协议、隐私协议同意检测, 展示协议等接口;
 */
public class GaiaPrivacy {


    /**
     * 判断玩家是否已经接受用户协议和隐私协议
     * @param activity      Activity上下文，用于打开协议
     * @param checkListener 是否已接受的结果回调
     */
    @Keep
    public static void checkPrivacy(final Activity activity, final CheckPrivacyListener checkListener){
        // 初始化Reunion预存储
        ReunionPrefs.init(activity);
        // hasAgreed is called when the stored agreement already counts as the latest version.
        // Otherwise the adapter's privacy UI decides the outcome.
        if (PrivacyVersionHelper.isCurrentLatest()) {
            checkListener.hasAgreed();
        } else {
            ReunionSDK.getAdapterFactory().adtUser().privacy(activity, new ReunionPrivacyListener() {
                @Override
                public void onAgree() {
                    // The latest version is accepted before the caller is notified, so a
                    // checkPrivacyFlag call made from inside onAgree already returns true.
                    PrivacyVersionHelper.acceptLatestPrivacyVersion();
                    checkListener.onAgree();
                }

                @Override
                public void onRefuse() {
                    // Refusal records nothing, so the next checkPrivacy shows the privacy flow
                    // again.
                    checkListener.onRefuse();
                }
            });
        }
    }

    /**
     * 是否接受协议
     */
    @Keep
    public static boolean checkPrivacyFlag(){
        // Synchronous form of the same version check used by checkPrivacy. It shows no UI and does
        // not initialise ReunionPrefs.
        return PrivacyVersionHelper.isCurrentLatest();
    }

    /**
     * 获取配置信息
     */
    @Keep
    public static JSONObject getPrivacyConfig(){
        return AppInfoHelper.getAppConfig();
    }

   /**
    * 主动调起用户协议和隐私协议
    */
   @Keep
   public static void openChannelPrivacy(Activity activity, ReunionPrivacyListener privacyListener){
       // 初始化Reunion预存储
       ReunionPrefs.init(activity);
       // 渠道个性化处理方法
       ReunionSDK.getAdapterFactory().adtActivity().onPrivacyInit(activity, privacyListener);
   }

    /**
     * 展示请求权限的对话框
     */
    @Keep
    public static void openPermission(Activity activity,  UserOperateListener permissionListener){

        // hasAgreed is also mapped to onAgree, so callers cannot tell a fresh grant from an
        // earlier one.
        PermissionDialog pDialog = new PermissionDialog(activity, new ReunionPermissionListener() {
            @Override
            public void onAgree() {
                permissionListener.onAgree();
            }

            @Override
            public void onRefuse() {
                permissionListener.onRefuse();
            }

            @Override
            public void hasAgreed() {
                permissionListener.onAgree();
            }
        });
        pDialog.show();
    }
    
    /**
     * 展示请求隐私的对话框
     */
    @Keep
    public static void openPrivacy(Activity activity,  UserOperateListener privacyListener){

        // Agree and refuse are forwarded one to one. Unlike checkPrivacy, no privacy version is
        // recorded here.
        PrivacyNormalDialog privacyDialog = new PrivacyNormalDialog(activity, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                privacyListener.onAgree();
            }

            @Override
            public void onRefuse() {
                privacyListener.onRefuse();
            }
        });
        privacyDialog.show();
    }
}
