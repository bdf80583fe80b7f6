/*
 * User and account calls a channel answers: privacy, login, logout, role reports, channel
 * functions, binding, password reset, exit, extra user info, share and real-name checks.
 */
package com.lanrelor.reunion.apiadapter;

import android.app.Activity;

import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.constant.RoleEvent;
import com.lanrelor.reunion.core.constant.ShareType;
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

import org.json.JSONObject;

/**
 * @Description : 用户、账号相关平台适配接口
 */
public interface IUserAdapter {

    /**
     * Runs the channel's privacy step; the outcome goes to privacyListener, not to a return value.
     */
    void privacy(Activity activity, ReunionPrivacyListener privacyListener);

    /**
     * Passes the current login's CP user id to the channel; no listener, so nothing reports back.
     */
    void setLoginCpUserId(int loginCpUserId);

    /**
     * Starts the channel's random login; the result comes back later through loginListener.
     */
    void randomLogin(Activity activity, RandomLoginListener loginListener);

    /**
     * Starts the channel's own login; the result comes back through listener.
     */
    void login(Activity activity, ChannelLoginListener listener);

    /**
     * reason is an int code handed through unchanged from the caller.
     */
    void logout(Activity activity, ReunionLogoutListener logoutListener, int reason);

    /**
     * Reports roleEvent for one game role, with its server, party, VIP level and creation time;
     * reportListener gets the outcome.
     */
    void reportGameRoleInfo(Activity activity, ReunionGameRoleListener reportListener, RoleEvent roleEvent, String gameRoleId, String gameRoleName, int gameRoleLevel, String serverId, String serverName,
                            String partyName, long roleCreateTime, long partyId, int vipLevel);

    /**
     * @param activity 上下文, null during application attach
     */
    void callFunction(Activity activity, FuncType funcType);

    /**
     * Binds the CP user using registerState, mobile and the playerInfo JSON; listener gets the
     * result.
     */
    void bindCpUser(Activity activity, ReunionBindCpUserListener listener, int registerState, String mobile, JSONObject playerInfo);

    /**
     * Starts the channel's password reset; the result goes to listener.
     */
    void resetPassword(Activity activity, ReunionResetPasswordListener listener);

    /**
     * Runs the channel's exit step; exitListener hears the outcome.
     */
    void exitGame(Activity activity, ReunionExitGameListener exitListener);

    /**
     * Asks the channel for extra user info, answered through extraInfoListener.
     */
    void getUserExtraInfo(Activity activity, ChannelUserExtraListener extraInfoListener);

    /**
     * shareParams is JSON passed through with shareType.
     */
    void share(Activity activity, ReunionListener listener, ShareType shareType, JSONObject shareParams);

    /**
     * Starts mobile binding; listener gets the result.
     */
    void bindMobile(Activity activity, ReunionBindMobileListener listener);

    /**
     * Starts the real-name check; listener gets the result.
     */
    void verifyRealNameInfo(Activity activity, ReunionVerifyIdentityListener listener);
}
