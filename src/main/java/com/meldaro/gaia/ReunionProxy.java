/*
 * Bridges the Reunion SDK and the Unity game. It starts the SDK, forwards the host activity's
 * lifecycle events, and turns login, logout, payment, identity, exit and account-switch results
 * into messages sent through GameActivity.instance.sendToUnity. One instance is kept in a static
 * field and reached through getInstance. The login and logout listeners are built once in the
 * constructor and reused by every call, and most message payloads join their values with '#'.
 * initialize must run first, because it installs the SDK listeners and registers this object with
 * LifeCycle.
 */
package com.meldaro.gaia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.meldaro.framework.GameActivity;
import com.meldaro.framework.ILifeCycle;
import com.meldaro.framework.LifeCycle;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.config.ReunionConfig;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.PlayerState;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.listener.ReunionCommonListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameQuitListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionOrderListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionSwitchAccountListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.utils.ReunionLog;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class ReunionProxy extends ILifeCycle {

    /**
     * Created lazily by getInstance, but the public constructor can still create further
     * instances, each with its own listeners and player state.
     */
    private static ReunionProxy _instance = null;

    final private static String MESSAGE_TAG = "ReunionSDK";

    /**
     * Starts as LOBBY and is handed to the SDK on onRestart and onStop; only setPlayerState
     * changes it.
     */
    private PlayerState _playerState = PlayerState.LOBBY;

    private ReunionLoginListener _loginListener;

    private ReunionLogoutListener _logoutListener;

    public static ReunionProxy getInstance() {
        if (_instance == null) {
            _instance = new ReunionProxy();
        }
        return _instance;
    }

    public ReunionProxy() {


        _loginListener = new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject jsonObject) {

                Log.i("gaia", "onSuccess");

                /*
                * 登录成功的逻辑
                * */
                String authCode = jsonObject.optString("authCode");
                String openId = jsonObject.optString("openId");
                // Sends authCode and openId joined by '#' under OnLoginSuccess, e.g. "abc" and
                // "u1" become "abc#u1"; FLOAT_HIDE is called only after a successful login.
                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnLoginSuccess", authCode + "#" + openId);
                ReunionSDK.callFunction(UnityPlayer.currentActivity, FuncType.FLOAT_HIDE);
            }

            @Override
            public void onFailed(int code, String msg) {

                // Unity receives "code#message" under OnLoginFailed, e.g. code 1001 with "timeout"
                // becomes "1001#timeout".
                Log.i("gaia", "onFailed: " + code + "  #:" + msg);


                /*
                 * 登录失败的逻辑
                 * */

                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnLoginFailed", code + "#" + msg);
            }

            // Schedules the process kill 500 ms later on the calling thread's Looper and reports
            // the app exit right away, so the report call runs before the kill; new Handler()
            // needs a Looper on that thread.
            @Override
            public void onAddictLimit(AddictLimitType addictLimitType) {
                //用户防沉迷被禁止，延时退出游戏

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //强制退出应用
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 500);

                ReunionSDK.reportEventAppExit(System.currentTimeMillis(), null);
            }
        };

        // Both outcomes use OnLogoutComplete, with "success" on success and the SDK's failure text
        // otherwise, so Unity tells them apart only by the payload.
        _logoutListener = new ReunionLogoutListener() {
            @Override
            public void onSuccess() {

                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnLogoutComplete", "success");
                /*
                * 注销成功的逻辑
                * */
            }

            @Override
            public void onFailed(String msg) {

                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnLogoutComplete", msg);
                /*
                * 注销失败的逻辑
                * */
            }
        };
    }

    /**
     * debug_mode sets both the SDK debug mode and the log mode, and both listeners are registered
     * before ReunionSDK.init is called.
     */
    public void initialize(final int debug_mode) {
        //设置创建订单的监听
        ReunionSDK.setReunionOrderListener(new ReunionOrderListener() {
            @Override
            public void onReplaceOrder(String orderId, JSONObject jsonObject) {
                jsonObject.optString("platformOrderNo");

                // Only the orderId is passed on, under OnReplaceOrder.
                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnReplaceOrder", orderId);
            }
        });

        Log.i("gaia", "initialize=======================debugMode:" + debug_mode);

        //设置初始化回调的监听
        ReunionSDK.setSdkInitListener(new ReunionCommonListener() {
            // Runs the two SDK functions and installs the account-switch listener before sending
            // SetInitialized "true", so Unity is told only after those steps are issued.
            @Override
            public void onFinish() {
                Log.i("gaia", "initialize finish=======================");
                ReunionSDK.callFunction(UnityPlayer.currentActivity, FuncType.SHOW_CHILD_ADDICT_NOTICE);
                ReunionSDK.callFunction(UnityPlayer.currentActivity, FuncType.CANCEL_VERIFY_ID_CHECK);
                switchAccount();

                GameActivity.instance.sendToUnity(MESSAGE_TAG, "SetInitialized", "true");
            }
        });

        //设置init时候的配置参数
        ReunionConfig config = new ReunionConfig.builder()
                .initDebugMode(debug_mode)
                .initLogMode(debug_mode)
                .build();

        //初始化SDK
        ReunionSDK.init(UnityPlayer.currentActivity,config);

        // Registers this object with LifeCycle after init is called; the overrides below hand each
        // activity callback straight to the matching ReunionSDK method.
        LifeCycle.getInstance().add(this);
    }

    /**
     * Only 1 gives PLAYING; 0, 2 or any other value falls back to LOBBY.
     */
    public void setPlayerState(int state){
        if (state==1){
            _playerState = PlayerState.PLAYING;
        }else{
            _playerState = PlayerState.LOBBY;
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        ReunionSDK.onCreate(activity);
    }

    @Override
    public void onPause(Activity activity) {
        ReunionSDK.onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        ReunionSDK.onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        // onRestart and onStop pass the current _playerState, so setPlayerState must be called
        // before these events for the SDK to receive the intended state.
        ReunionSDK.onRestart(activity, _playerState, null);
    }

    @Override
    public void onResume(Activity activity) {
        ReunionSDK.onResume(activity);
    }

    @Override
    public void onStop(Activity activity) {
        ReunionSDK.onStop(activity, _playerState, null);
    }

    @Override
    public void onDestroy(Activity activity) {
        ReunionSDK.onDestroy(activity);
    }

    @Override
    public void onActivityResult(Activity activity,int requestCode, int resultCode, Intent data) {
        ReunionSDK.onActivityResult(activity,requestCode, resultCode, data);
    }

    /**
     * The result comes back asynchronously through the shared _loginListener, not as a return
     * value.
     */
    public void login(){

        Log.i("gaia", "login=======================");
        ReunionSDK.login(UnityPlayer.currentActivity, _loginListener);
    }

    public boolean isLogin(){
        return ReunionSDK.isLogin();
    }

    public void logout(){
        Log.i("gaia", "logout=======================");
        ReunionSDK.logout(UnityPlayer.currentActivity, _logoutListener, 1);
    }

    /**
     * Called only from the init onFinish callback, so the switch listener does not exist until
     * init finishes.
     */
    private void switchAccount(){
        ReunionSDK.setSwitchAccountListener(new ReunionSwitchAccountListener() {
            @Override
            public void onSwitch(ReunionGameQuitListener quitListener) {

                /*
                * 游戏的切换帐号逻辑，最后调用ReunionGameQuitListener中的onQuit回调
                * */
                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnSwitchAccount", "switchAccount");

                // onQuit is called right after the message is sent, without waiting for any reply
                // from Unity.
                quitListener.onQuit();
            }
        });
    }

    /**
     * Returns true when ReunionSDK.pay is called without throwing, and false with a printed stack
     * trace when it throws. The actual payment outcome arrives later as a GaiaPayResult message to
     * the PayManager object.
     */
    public boolean pay(String orderNo, int amount, String productName, String productDesc, String productId, String roleId, String extra, int count) {

        try {
            // GaiaPayResult payloads are "0" for both success and still-dealing, "-1" for cancel,
            // and the raw error text for an error.
            ReunionPayListener listener = new ReunionPayListener() {
                @Override
                public void onSuccess() {
                /*
                 * 支付请求成功
                 * */

                    GameActivity.instance.sendToUnity("PayManager", "GaiaPayResult", "0");
                }

                @Override
                public void onDealing() {
                /*
                 * 支付请求处理中
                 * */
                    GameActivity.instance.sendToUnity("PayManager", "GaiaPayResult", "0");
                }

                @Override
                public void onError(String error) {
                /*
                 * 支付异常
                 * */
                    ReunionLog.debug("支付异常：" + error);

                    GameActivity.instance.sendToUnity("PayManager", "GaiaPayResult", error);
                }

                @Override
                public void onCancel() {
                    ReunionLog.debug("游戏 支付取消！");
                    GameActivity.instance.sendToUnity("PayManager", "GaiaPayResult", "-1");
                }

                // An anti-addiction limit only logs here, and no GaiaPayResult is sent in this
                // case.
                @Override
                public void onAddictLimit(AddictLimitType addictLimitType) {
                    ReunionLog.debug("防沉迷限制充值！");
                }
            };

            ReunionSDK.pay(UnityPlayer.currentActivity, listener, orderNo, amount, productId, productName, null, null, null, null, null, productDesc, extra, 0, Integer.parseInt(roleId));

            return true;

        } catch (Exception e) {
            e.printStackTrace();

            return false;
        }
    }

    public void verifyIdentity(){
        ReunionVerifyIdentityListener reunionVerifyIdentityListener = new ReunionVerifyIdentityListener() {
            @Override
            public void onSuccess(JSONObject result) {
                /*
                 * 用户防沉迷状态回调
                 * */
                final int adultFlag = result.optInt("adultFlag");
                // The payload is "adultFlag#age", e.g. flag 1 and age 25 give "1#25"; optInt
                // yields 0 for a missing key, giving "0#0".
                final int age = result.optInt("age");

                Log.i("gaia", String.format("玩家%s, 年龄: %d", (1 == adultFlag ? "已成年" : "未成年"), age));
                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnVerifyIdentitySuccess", String.format("%d#%s", adultFlag, age));
            }

            @Override
            public void onFailed(String failMsg) {
                /*
                 * 实名认证失败回调
                 * */
                Log.i("gaia", String.format("实名认证失败，%s", failMsg));

                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnVerifyIdentityFail", failMsg);
            }

            // When the SDK reports unsupported, Unity still gets OnVerifyIdentitySuccess with the
            // fixed payload "1#20", in the same shape as a real result.
            @Override
            public void onUnsupported() {
                /*
                 * 不支持实人认证
                 * */

                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnVerifyIdentitySuccess", String.format("%d#%s", 1, 20));
            }
        };

        ReunionSDK.verifyIdentity(UnityPlayer.currentActivity, reunionVerifyIdentityListener, RealNameStartWay.INPUT_ID_INFO, null,null);
    }

    public void exitGame(){
        // onConfirm reports the exit and schedules the process kill 500 ms later; onCancel sends
        // OnExitGame "cancel".
        ReunionSDK.exitGame(UnityPlayer.currentActivity, new ReunionExitGameListener() {
            @Override
            public void onConfirm() {

                /*
                 * 强制退出应用
                 * */
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //强制退出应用
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                }, 500);

                ReunionSDK.reportEventAppExit(System.currentTimeMillis(), null);
            }

            @Override
            public void onCancel() {
                GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnExitGame", "cancel");
            }
        });

        // "open" is sent after ReunionSDK.exitGame returns, whichever choice the user later makes.
        GameActivity.instance.sendToUnity(MESSAGE_TAG, "OnExitGame", "open");
    }

    /**
     * The report methods pass their arguments straight to the SDK and fill the trailing argument
     * with null.
     */
    public void reportEventRegister(int regType, String userId, long regTime){
        ReunionSDK.reportEventRegister(regType,userId, regTime, null);
    }

    public void reportEventLogin(int loginType, String userId, long registerTime, long loginTime,long lastLoginTime){
        ReunionSDK.reportEventLogin(loginType, userId, registerTime, loginTime, lastLoginTime, null);
    }

    public void reportEventInfullSuccess(String orderId,long payTime,String payType, String orderAmount,int useTime){
        ReunionSDK.reportEventInfullSuccess(orderId, payTime, payType, orderAmount, useTime, null, null, true);
    }

    public void reportEventCreateRole(String userId,int serverId,String serverName,long roleId){
        // userId fills two argument positions and the remaining fields get null, 0L and 0; the
        // three role methods below use the same layout.
        ReunionSDK.reportEventCreateRole(UnityPlayer.currentActivity, userId, userId, serverId, null, null, serverName, roleId, 0L, 0, null);
    }

    public void reportEventRoleLogin(String userId,int serverId,String serverName,long roleId){
        ReunionSDK.reportEventRoleLogin(UnityPlayer.currentActivity, userId, userId, serverId, null, null, serverName, roleId, 0L, 0, null);
    }

    public void reportEventRoleLogout(String userId,int serverId,String serverName,long roleId){
        ReunionSDK.reportEventRoleLogout(UnityPlayer.currentActivity, userId, userId, serverId, null, null, serverName, roleId, 0L, 0, null);
    }

    public void reportEventRoleSet(String userId,int serverId,String serverName,long roleId){
        ReunionSDK.reportEventRoleSet(UnityPlayer.currentActivity, userId, userId, serverId, null, null, serverName ,roleId, 0L, 0, null);
    }

    public int getChannelId(){
        return ReunionSDK.getChannelId();
    }

    public String getSubChannelId(){
        return ReunionSDK.getSubChannelId();
    }

    public String getPrivacyConfig(){
        // Returns the string form of the SDK's privacy config object.
        return ReunionSDK.getPrivacyConfig().toString();
    }
}
