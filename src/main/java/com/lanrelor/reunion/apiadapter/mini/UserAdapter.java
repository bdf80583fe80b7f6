/*
 * User and account adapter for the mini channel. Guest login is the only path that uses the
 * network. randomLogin sends the stored app token, turns the response into a UserAuthInfo saved
 * with login type 5, and reports it to Orion. It then chains into quickAuth, which sends a second
 * request for an authCode and returns it as JSON. Most other operations succeed immediately
 * through their listener, with empty data and no UI. callFunction only logs that the channel has
 * no special functions. Privacy and exit show dialogs, and extra user info is delegated to
 * UserExtraHelper.
 */
package com.lanrelor.reunion.apiadapter.mini;

import android.app.Activity;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.apiadapter.IUserAdapter;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.OrionHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.UserExtraHelper;
import com.lanrelor.reunion.core.listener.ChannelLoginListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.RandomLoginListener;
import com.lanrelor.reunion.core.listener.ReunionBindCpUserListener;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionGameRoleListener;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.ExitGameDialog;
import com.lanrelor.reunion.view.dialog.PrivacyDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import callback.RequestCallback;

import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

import app.message.LoginCoolDownMessage;
import app.message.TokenMessage;

import result.QuickAuthResult;
import result.ThirdPartyLoginResult;

import model.AppInfo;

/**
 * @Description : 用户、账号相关平台适配实现类
 */
public class UserAdapter implements IUserAdapter {

    /**
     * 快速登录
     */
    private static void quickAuth(final RandomLoginListener randomLoginListener) {

        // quickAuth works from the auth info that randomLogin has just saved. The request is sent
        // only when getValidUserAuthInfo returns it.
        final UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if (authInfo == null){
            return;
        }

        final LoginRequest loginRequest = new LoginRequest();
        // The consumed value is read once and used as the login type in both the cool-down message
        // and the Orion success and failure reports. Reading it again could give a different value
        // in each place.
        final int loginType = UserAuthHelper.consumeAuthFlag();
        loginRequest.setMessage(new LoginCoolDownMessage(loginType, 1));

        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {

                // The cast relies on the requester delivering a QuickAuthResult for a request that
                // carries LoginCoolDownMessage.
                QuickAuthResult quickAuthResult = (QuickAuthResult) requestResult;

                // hasMobile is 1 when the cached auth info has a non-blank mobile, and 0
                // otherwise.
                int hasMobile = CommonUtil.isBlank(authInfo.getMobile()) ? 0 : 1;
                OrionHelper.reportGameLoginSuccess(loginType, hasMobile);

                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("authCode", quickAuthResult.getAuthCode());

                } catch (JSONException e) {
                    // A JSON error is only logged, so the listener would then receive "{}" with no
                    // authCode.
                    ReunionLog.printStackTrace(e);
                }
                randomLoginListener.onSuccess(jsonData.toString());
            }

            @Override
            public void onFail(int ret, String message) {
                // For example, ret 1001 with message "expired" becomes "[ret : 1001, msg :
                // expired]" for the log and the Orion report.
                String failReason = String.format("[ret : %d, msg : %s]", ret, message);
                ReunionLog.error(failReason);
                OrionHelper.reportGameLoginFail(loginType, 0, failReason);

                // The server's ret and message reach the caller unchanged.
                randomLoginListener.onFailed(ret, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 用户协议与隐私协议
     *
     * @param activity         上下文
     * @param privacyListener 自定义的协议实现对象
     */
    @Override
    public void privacy(Activity activity,  ReunionPrivacyListener privacyListener) {
        // The caller's listener goes straight to the dialog, so onAgree and onRefuse come from the
        // dialog's buttons.
        PrivacyDialog privacyDialog = new PrivacyDialog(activity, privacyListener);
        privacyDialog.show();
    }

    /**
     * 设置登录CP玩家ID
     *
     * @param loginCpUserId CP玩家ID
     */
    @Override
    public void setLoginCpUserId(int loginCpUserId) {

    }

    /**
     * 游客登录，返回后端登录的关键参数
     *
     * @param activity 上下文
     * @param loginListener 登录回调
     */
    @Override
    public void randomLogin(Activity activity, final RandomLoginListener loginListener) {

        final LoginRequest loginRequest = new LoginRequest();
        TokenMessage tokenMessage = new TokenMessage();

        // Without AppInfo the request is still sent, just with no token set on the message.
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            tokenMessage.setToken(appInfo.getToken());
        }
        loginRequest.setMessage(tokenMessage);

        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                // The cast relies on the requester delivering a ThirdPartyLoginResult for a
                // TokenMessage login.
                ThirdPartyLoginResult loginResult = (ThirdPartyLoginResult) requestResult;

                int hasMobile = CommonUtil.isBlank(loginResult.getMobile())?0:1;
                // Auth type 2 maps hasVisitor to 0, and any other type maps it to 1.
                int hasVisitor = 2 == loginResult.getAuthType() ? 0:1;
                // Identity type 0 gives identityFlag 0 and adultFlag 0. Status 2 gives 1 and 1.
                // Any other value, such as 1, gives identityFlag 1 but adultFlag 0.
                int identityFlag = loginResult.getIdentityType() == 0 ? 0:1;
                int adultFlag = loginResult.getIdentityType() == 2 ? 1:0;

                // 保存用户认证信息
                UserAuthInfo userAuthInfo = new UserAuthInfo(
                        loginResult.getUserId(),
                        loginResult.getOpenId(),
                        loginResult.getToken(),
                        loginResult.getAccount(),
                        loginResult.getNickname(),
                        loginResult.getMobile(),
                        identityFlag,
                        adultFlag,
                        loginResult.getAge(),
                        loginResult.getPwdFlag(),
                        loginResult.getRegType(),
                        5,
                        new Date(),
                        hasVisitor,
                        loginResult.getChannelUserInfo(),
                        0,
                        0);

                // Saved under the same login type 5 used in the constructor and in the Orion
                // reports. The new Date marks the time of this login.
                UserAuthHelper.save(userAuthInfo, 5);
                // The open id and user id are registered with Orion before the success report.
                OrionAPI.setPublishPlatformUserInfo(userAuthInfo.getOpenId(), userAuthInfo.getUserId());
                // After this report, quickAuth is chained with the same listener. The caller's
                // onSuccess fires only once the second request returns an authCode, so a
                // successful token login alone never reaches the caller.
                OrionHelper.reportLoginSuccess(5, hasVisitor, -1, hasMobile);

                // 立马调用登录接口，获取后台登录效验码
                UserAdapter.quickAuth(loginListener);
            }

            @Override
            public void onFail(int ret, String message) {
                String failReason = String.format("thirdPartyLogin error! ret : %d, message : %s", ret, message);
                ReunionLog.error(failReason);
                // Failure is reported with login type 5, and the caller gets the raw ret and
                // message.
                OrionHelper.reportLoginFail(5, -1, 0, failReason);
                loginListener.onFailed(ret, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 平台用户登录，这里直接回调登录成功
     *
     * @param activity 上下文
     * @param listener 登录结果回调
     */
    @Override
    public void login(Activity activity, final ChannelLoginListener listener) {

        // Succeeds synchronously with the channel id and the string "{}", with no UI or network
        // request.
        listener.onSuccess(ReunionSDK.getChannelId(), new JSONObject().toString());
    }

    /**
     * 游戏登出
     *
     * @param activity       上下文
     * @param logoutListener 登出回调
     * @param reason         登出原因
     */
    @Override
    public void logout(Activity activity, final ReunionLogoutListener logoutListener, int reason) {

        // The reason is ignored, and success is reported immediately with no saved auth state
        // cleared here.
        logoutListener.onSuccess();

    }

    /**
     * 游戏角色信息上报
     *
     * @param activity         上下文
     * @param reportListener 游戏角色信息上报回调
     * @param roleEvent     事件类型[登陆、等级提升、创建or选择角色、角色退出]
     * @param gameRoleId  游戏角色id;
     * @param gameRoleName  游戏角色名称;
     * @param gameRoleLevel  游戏角色等级;
     * @param serverId  服务器id;
     * @param serverName  服务器名称;
     * @param partyName 公会/帮派名称;
     * @param roleCreateTime 角色创建时间;
     * @param partyId        公会ID
     * @param vipLevel        VIP 等级;
     */
    @Override
    public void reportGameRoleInfo(Activity activity,  final ReunionGameRoleListener reportListener, RoleEvent roleEvent, String gameRoleId, String gameRoleName, int gameRoleLevel, String serverId, String serverName,
                                   String partyName, long roleCreateTime, long partyId, int vipLevel) {

        // Role data is not sent anywhere. Success is reported at once whatever the roleEvent is.
        reportListener.onSuccess();
    }

    /**
     * 调用渠道特殊功能，mini渠道不支持
     *
     * @param activity 上下文
     */

    @Override
    public void callFunction(Activity activity, FuncType funcType) {

        // The warning is logged for every funcType, including the INIT_ATTACH_BASE_CONTEXT call
        // made during application attach. None of the branches below takes any action.
        ReunionLog.warn(String.format("callFunction fail, mini渠道不支持特殊功能 : %s", funcType.name()));

        if (FuncType.FLOAT_VIEW == funcType || FuncType.FLOAT_HIDE == funcType) {
        } else if (FuncType.OPEN_PERSONAL_CENTER == funcType) {

        } else if (FuncType.DEL_ACCOUNT == funcType) {

        } else if (FuncType.REGISTER_ACCOUNT == funcType) {

        } else if (FuncType.INIT_ATTACH_BASE_CONTEXT == funcType) {

        } else if (FuncType.LOAD_CHANNEL_AD_OPTIONS == funcType) {

        }
    }

    /**
     * 访客账号切换正式账号
     *
     * @param activity 上下文
     * @param listener 结果回调
     */
    @Override
    public void bindCpUser(Activity activity, final ReunionBindCpUserListener listener, int registerState, String mobile, JSONObject playerInfo) {
        // Reports success at once with an empty JSON object. registerState, mobile and playerInfo
        // are ignored.
        listener.onSuccess(new JSONObject());
    }

    /**
     * 修改密码
     *
     * @param activity 上下文
     * @param listener 成功与失败结果回调
     */
    @Override
    public void resetPassword(Activity activity,  ReunionResetPasswordListener listener) {
        // Succeeds immediately without showing any password UI.
        listener.onSuccess();
    }

    /**
     * 退出游戏
     *
     * @param activity     上下文
     * @param exitListener 退出结果回调
     */
    @Override
    public void exitGame(Activity activity,  ReunionExitGameListener exitListener) {
        // The exit listener goes to the dialog, so the player's choice there decides the outcome.
        ExitGameDialog exitGameDialog = new ExitGameDialog(activity, exitListener);
        exitGameDialog.show();
    }

    /**
     * 调用userExtraInfo
     *
     * @param activity          上下文
     * @param extraInfoListener 结果回调
     */
    @Override
    public void getUserExtraInfo(Activity activity,  ChannelUserExtraListener extraInfoListener) {
        // The activity is not used, and the helper alone produces the result.
        UserExtraHelper.getUserExtraInfo(extraInfoListener);
    }

    /**
     * 用户分享
     *
     * @param activity 上下文
     * @param shareType     分享类型;
     * @param shareParams    分享参数
     */
    @Override
    public void share(Activity activity, final ReunionListener listener, ShareType shareType, JSONObject shareParams) {

        if(ShareType.WORD == shareType || ShareType.IMAGE == shareType || ShareType.URL == shareType){

        }

        // Every share type, whether listed above or not, ends in the same immediate success, and
        // shareParams is never read.
        listener.onSuccess();
    }

    /**
     * 手机绑定：用于游客平台;
     *
     * @param activity 上下文
     */
    @Override
    public void bindMobile(Activity activity,  ReunionBindMobileListener listener) {
        // Succeeds at once with an empty JSON object, and no mobile binding takes place.
        listener.onSuccess(new JSONObject());
    }

    /**
     * 身份信息验证：用于平台方法实名认证操作;
     *
     * @param activity 上下文
     */
    @Override
    public void verifyRealNameInfo(Activity activity,  ReunionVerifyIdentityListener listener) {
        // Succeeds at once with an empty JSON object, and no identity check is performed.
        listener.onSuccess(new JSONObject());
    }

}
