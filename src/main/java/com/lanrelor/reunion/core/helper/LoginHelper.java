/*
 * Runs account login against the backend and reports each outcome through OrionHelper.
 * thirdPartyLogin exchanges a JSON payload for a ThirdPartyLoginResult, builds a UserAuthInfo from
 * it, stores it through UserAuthHelper, and then chains into quickAuth. quickAuth reads the stored
 * auth info back and sends a cool-down request; its response is what finally completes the
 * caller's listener. When the server answers with status 1, a confirm dialog asks the user to
 * choose, and the answer either resends the request with canCoolDown set to 1 or logs out and
 * fails the listener. thirdChannelAuth runs the same token exchange but stops after storing the
 * result and hands the UserAuthInfo straight back.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.lanrelor.reunion.core.listener.ChannelAuthListener;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;
import com.lanrelor.reunion.view.dialog.CommonConfirmDialog;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import callback.RequestCallback;
import app.message.LoginCoolDownMessage;
import app.message.TokenMessage;
import model.AppInfo;
import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;
import result.QuickAuthResult;
import result.ThirdPartyLoginResult;

/**
 * 账号登录辅助类
 */

public class LoginHelper {
    /**
     * Starts true and is only ever cleared by disableVerifyIdAtLogin; nothing shown sets it back
     * to true, and other code reads it through checkVerifyIdAtLogin.
     */
    private static boolean verifyIdAtLogin = true;
    /**
     * Starts false and changes only through setShowChildAddictNotice; other code reads it through
     * isShowChildAddictNotice.
     */
    private static boolean showChildAddictNotice = false;

    /**
     * 不进行实名验证
     */
    public static void disableVerifyIdAtLogin() {
        verifyIdAtLogin = false;
    }

    /**
     * 用于快速授权
     *
     * @param listener 监听器
     */
    public static void quickLogin(final ReunionLoginListener listener) {
        // A first attempt always sends 0; the value becomes 1 only when the user confirms the
        // dialog in showLogoutNoticeDialog.
        final int canCoolDown = 0;
        quickAuth(listener, canCoolDown);
    }

    /**
     * The androidx Keep annotation stops code shrinking from removing or renaming this method, so
     * it can still be reached by name.
     */
    @Keep
    public static boolean checkVerifyIdAtLogin() {
        return verifyIdAtLogin;
    }

    /**
     * The listener is not completed here on success: after the auth info is stored, quickLogin
     * runs and quickAuth decides what the listener receives. On failure the listener gets the
     * server's code and message unchanged.
     */
    public static void thirdPartyLogin(JSONObject jsonObject, final ReunionLoginListener listener) {
        LoginRequest request = new LoginRequest();
        TokenMessage message = new TokenMessage();
        message.setExtend(jsonObject);
        // The apcId is attached only when app info is available; otherwise the message is sent
        // without it.
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            message.setApcId(appInfo.getApcId());
        }
        request.setMessage(message);
        NetworkRequester.send(request, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult result) {
                // The cast assumes this request always yields a ThirdPartyLoginResult.
                ThirdPartyLoginResult tokenResult = (ThirdPartyLoginResult) result;
                // authCodeNum is 1 unless authType is 2, in which case it is 0. The same value is
                // stored in UserAuthInfo and sent as AuthType in the LoginSuccess report.
                int authCodeNum = 1;
                int hasMobile = !CommonUtil.isBlank(tokenResult.getMobile()) ? 1 : 0;
                if (2 == tokenResult.getAuthType()) {
                    authCodeNum = 0;
                }
                // identityType 0 gives identityFlag 0 and any other value gives it 1, while
                // adultFlag is 1 only for identityType 2. For example, identityType 1 maps to
                // identityFlag 1 and adultFlag 0, and identityType 2 maps to 1 and 1.
                int identityFlag = tokenResult.getIdentityType() == 0 ? 0 : 1;
                int adultFlag = tokenResult.getIdentityType() == 2 ? 1 : 0;
                // The literal 5 here is the same value that is passed to save and reported as
                // LoginType. The current time is recorded as the auth time, and the last two
                // fields are fixed at 0.
                UserAuthInfo authInfo = new UserAuthInfo(tokenResult.getUserId(),
                        tokenResult.getOpenId(), tokenResult.getToken(), tokenResult.getAccount(),
                        tokenResult.getNickname(), tokenResult.getMobile(), identityFlag,
                        adultFlag, tokenResult.getAge(), tokenResult.getPwdFlag(),
                        tokenResult.getRegType(), 5,
                        new Date(), authCodeNum, tokenResult.getChannelUserInfo(), 0, 0);

                // This must come before quickLogin, because quickAuth loads the auth info through
                // UserAuthHelper.getValidUserAuthInfo rather than taking it from this callback.
                UserAuthHelper.save(authInfo, 5);

                OrionAPI.setPublishPlatformUserInfo(authInfo.getOpenId(), authInfo.getUserId());

                // Both the submit step and the verify step are reported as successful, because one
                // successful response covers both of them.
                OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();

                OrionHelper.reportChannelLoginAuthCodeVerifySuccess();

                OrionHelper.reportLoginSuccess(5,
                        authCodeNum, -1, hasMobile);

                // Only the quickAuth result completes the caller's listener; the token result is
                // not passed on to it.
                quickLogin(listener);
            }

            @Override
            public void onFail(int code, String msg) {
                // For example, code 3 with msg "timeout" gives "thirdPartyLogin error! ret : 3,
                // message : timeout".
                String failReason = String.format("thirdPartyLogin error! ret : %d, message : %s", code, msg);
                ReunionLog.error(failReason);

                int failType = 0;
                // Only the REQUEST_ERROR code counts as a failed submission. Any other code is
                // reported as a submitted auth code that then failed verification.
                if (AccountErrorCode.REQUEST_ERROR.getCode() == code) {
                    OrionHelper.reportChannelLoginSubmitAuthCodeFail(failType, failReason);
                } else {
                    OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();
                    OrionHelper.reportChannelLoginAuthCodeVerifyFail(failType, failReason);
                }

                // failType is always 0 here, and the current page is reported as -1.
                OrionHelper.reportLoginFail(5, -1, failType, failReason);
                listener.onFailed(code, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public static void setShowChildAddictNotice(boolean showChildAddictNotice) {
        LoginHelper.showChildAddictNotice = showChildAddictNotice;
    }

    /**
     * 快速授权流程
     *
     * @param listener    监听器
     * @param canCoolDown 是否再次取消下线
     */
    private static void quickAuth(final ReunionLoginListener listener, final int canCoolDown) {
        // With no valid cached auth info, the listener fails at once with REQUEST_ERROR and no
        // request is sent.
        final UserAuthInfo authInfo = UserAuthHelper.getValidUserAuthInfo();
        if (authInfo == null) {
            ReunionLog.error("quickAuth fail, authInfo is null!");
            AccountErrorCode errorCode = AccountErrorCode.REQUEST_ERROR;
            listener.onFailed(errorCode.getCode(), errorCode.getMsg());
            return;
        }

        LoginRequest request = new LoginRequest();
        // The flag is read once and captured by the callbacks, so the success and failure reports
        // carry the same value that went into the request.
        final int authFlag = UserAuthHelper.consumeAuthFlag();
        LoginCoolDownMessage coolDownMessage = new LoginCoolDownMessage(authFlag, canCoolDown);
        request.setMessage(coolDownMessage);
        NetworkRequester.send(request, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult result) {
                // On status 1 the listener is not called yet; it waits until the user answers the
                // dialog.
                QuickAuthResult tokenResult = (QuickAuthResult) result;
                // 状态为 1 时弹框提示是否取消注销
                if (1 == tokenResult.getStatus()) {
                    // 账号处于注销中状态
                    showLogoutNoticeDialog(ReunionSDK.getLoginActivity(), listener);

                } else {
                    // 成功
                    int hasMobile = !CommonUtil.isBlank(authInfo.getMobile()) ? 1 : 0;
                    // hasMobile comes from the cached auth info, not from this response.
                    OrionHelper.reportGameLoginSuccess(authFlag, hasMobile);

                    // If a put throws, the error is only logged and the listener still receives
                    // the object with whatever keys were already set.
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("authCode", tokenResult.getAuthCode());
                        jsonObject.put("openId", UserAuthHelper.getUserOpenId());
                    } catch (JSONException e) {
                        ReunionLog.printStackTrace(e);
                    }
                    listener.onSuccess(jsonObject);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // For example, code 3 with msg "timeout" gives "[ret : 3, msg : timeout]".
                String failReason = String.format("[ret : %d, msg : %s]", code, msg);
                ReunionLog.error(failReason);

                int failType = 0;
                OrionHelper.reportGameLoginFail(authFlag, failType, failReason);

                // The listener receives the server's code and message unchanged.
                listener.onFailed(code, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Logs the user out through ReunionSDK and then fails the listener with -1. Because both
     * logout outcomes report the same cancellation, the caller always sees the login as cancelled
     * whether or not the logout succeeded.
     */
    private static void cancelChannelLogin(final Activity activity, final ReunionLoginListener listener) {
        ReunionSDK.logout(activity, new ReunionLogoutListener() {
            @Override
            public void onSuccess() {
                ReunionLog.i("cancelChannelLogin, channelLogout success !");

                int ret = -1;
                String msg = "登录失败，用户取消登录！";
                listener.onFailed(ret, msg);
            }

            @Override
            public void onFailed(String reason) {
                ReunionLog.error("cancelChannelLogin, channelLogout fail, please logout repeat !");
                int ret = -1;
                String msg = "登录失败，用户取消登录！";
                listener.onFailed(ret, msg);
            }
        }, 1);
    }

    @Keep
    public static boolean isShowChildAddictNotice() {
        return showChildAddictNotice;
    }

    /**
     * Shows the warning about a pending account deletion. Confirming reruns quickAuth with
     * canCoolDown 1, while declining goes to cancelChannelLogin. The activity is captured so that
     * the decline path can use it for the logout.
     */
    private static void showLogoutNoticeDialog(final Activity activity, final ReunionLoginListener listener) {
        FlagListener flagListener = new FlagListener() {
            @Override
            public void onFinish(boolean flag) {
                if (flag) {
                    // 用户确定取消注销流程
                    final int canCoolDown = 1;
                    quickAuth(listener, canCoolDown);

                } else {
                    // 用户取消
                    cancelChannelLogin(activity, listener);
                }
            }
        };
        String title = null;
        String msg = "注意：您帐号目前处于注销中状态，如您在冷静期内继续登录，则视为主动放弃账号注销，请确认是否继续登录操作。";
        String btnText1 = "取消";
        String btnText2 = "确定";
        boolean showBtn1 = true;
        boolean showBtn2 = true;
        // The dialog has no title, the cancel label is the first button and the confirm label the
        // second; the listener is completed only from inside flagListener.
        CommonConfirmDialog dialog = new CommonConfirmDialog(activity, flagListener,
                title, msg, showBtn1, btnText1, showBtn2, btnText2, true);
        dialog.show();
    }

    /**
     * Performs the same token exchange, storage and reports as thirdPartyLogin, but it does not
     * run quickAuth. The listener receives the freshly built UserAuthInfo instead of an auth code.
     */
    @Keep
    public static void thirdChannelAuth(JSONObject jsonObject, final ChannelAuthListener listener) {
        LoginRequest request = new LoginRequest();
        TokenMessage message = new TokenMessage();
        message.setExtend(jsonObject);
        AppInfo appInfo = AppInfoHelper.getAppInfo();
        if (appInfo != null) {
            message.setApcId(appInfo.getApcId());
        }
        request.setMessage(message);
        NetworkRequester.send(request, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult result) {
                ThirdPartyLoginResult tokenResult = (ThirdPartyLoginResult) result;
                int authCodeNum = 1;
                int hasMobile = !CommonUtil.isBlank(tokenResult.getMobile()) ? 1 : 0;
                if (2 == tokenResult.getAuthType()) {
                    authCodeNum = 0;
                }
                int identityFlag = tokenResult.getIdentityType() == 0 ? 0 : 1;
                int adultFlag = tokenResult.getIdentityType() == 2 ? 1 : 0;
                UserAuthInfo authInfo = new UserAuthInfo(tokenResult.getUserId(),
                        tokenResult.getOpenId(), tokenResult.getToken(), tokenResult.getAccount(),
                        tokenResult.getNickname(), tokenResult.getMobile(), identityFlag,
                        adultFlag, tokenResult.getAge(), tokenResult.getPwdFlag(),
                        tokenResult.getRegType(), 5,
                        new Date(), authCodeNum, tokenResult.getChannelUserInfo(), 0, 0);

                UserAuthHelper.save(authInfo, 5);

                OrionAPI.setPublishPlatformUserInfo(authInfo.getOpenId(), authInfo.getUserId());

                OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();

                OrionHelper.reportChannelLoginAuthCodeVerifySuccess();

                OrionHelper.reportLoginSuccess(5,
                        authCodeNum, -1, hasMobile);

                // This success hands back the object that was just stored; no quick-auth request
                // follows it.
                listener.onSuccess(authInfo);
            }

            @Override
            public void onFail(int code, String msg) {
                // The failure text and reports match thirdPartyLogin, so the logs do not show
                // which of the two entry points failed.
                String failReason = String.format("thirdPartyLogin error! ret : %d, message : %s", code, msg);
                ReunionLog.error(failReason);

                int failType = 0;
                if (AccountErrorCode.REQUEST_ERROR.getCode() == code) {
                    OrionHelper.reportChannelLoginSubmitAuthCodeFail(failType, failReason);
                } else {
                    OrionHelper.reportChannelLoginSubmitAuthCodeSuccess();
                    OrionHelper.reportChannelLoginAuthCodeVerifyFail(failType, failReason);
                }

                OrionHelper.reportLoginFail(5, -1, failType, failReason);
                listener.onFailed(code, msg);
            }

            @Override
            public void onFinish() {

            }
        });
    }
}
