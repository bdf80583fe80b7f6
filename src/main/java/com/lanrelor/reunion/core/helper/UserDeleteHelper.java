/*
 * Deletes the signed-in user's account on the server, then logs out and shows a logout dialog.
 * deleteUser refuses the GAIA channel and users who are not logged in. It then sends the delete
 * request, stores the code the server returns for getDeleteUserCode, and logs out.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import app.message.ApcIdMessage;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.ChannelType;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionLogoutListener;
import com.lanrelor.reunion.utils.ReunionLog;

import dialog.LogoutDialog;

import callback.RequestCallback;

import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

import response.DeleteUserResult;

/**
 * 用户注销工具类
 */
public class UserDeleteHelper {

    /**
     * Code from the last successful deletion; null until one succeeds.
     */
    private static String deleteUserCode;

    public static String getDeleteUserCode() {
        return deleteUserCode;
    }

    private static void logoutAndShowDialog(final Activity activity, final ReunionListener listener) {
        ReunionSDK.logout(activity, new ReunionLogoutListener() {

            @Override
            public void onFailed(String reason) {
                ReunionLog.error("after channel account has deleted, channelLogout fail, please logout repeat !");
                // The account is already deleted at this point, so a failed logout still reports
                // success, but no dialog is shown.
                listener.onSuccess();
            }

            @Override
            public void onSuccess() {
                ReunionLog.i("after channel account has deleted, channelLogout success !");
                // The listener hears success before the dialog opens, and the same listener is
                // handed to the dialog.
                listener.onSuccess();
                new LogoutDialog(activity, listener).show();
            }
        }, 1);
    }

    private static void setDeleteUserCode(String deleteUserCode) {
        UserDeleteHelper.deleteUserCode = deleteUserCode;
    }

    public static void deleteUser(Activity activity, ReunionListener listener) {
        if (AppInfoHelper.getChannelId() == ChannelType.GAIA.getId()) {
            ReunionLog.error("deleteUser fail, CHANNEL of gaia is not support delete user immediately, open personal center to operate !");
            listener.onFailed("该账号不支持注销,请打开个人中心进行操作！");
            return;
        }

        if (!UserAuthHelper.checkLogin()) {
            ReunionLog.error("deleteUser fail, user has not login, please login first !");
            listener.onFailed("请先登录账号！");
            return;
        }

        LoginRequest loginRequest = new LoginRequest();
        ApcIdMessage message = new ApcIdMessage();
        // Without app info the message is sent with no apc id set.
        if (AppInfoHelper.getAppInfo() != null) {
            message.setApcId(AppInfoHelper.getAppInfo().getApcId());
        }
        loginRequest.setMessage(message);
        NetworkRequester.send(loginRequest, new RequestCallback() {

            @Override
            public void onSuccess(RequestResult requestResult) {
                // Stored before logout, so the code can be read by the time the listener is
                // called.
                setDeleteUserCode(((DeleteUserResult) requestResult).getDeleteUserCode());
                logoutAndShowDialog(activity, listener);
            }

            @Override
            public void onFail(int retCode, String retMsg) {
                ReunionLog.error(String.format("[ret : %d, msg : %s]", retCode, retMsg));
                // The server message with the code appended, e.g. "busy[1002]".
                listener.onFailed(String.format("%s[%d]", retMsg, retCode));
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
