/*
 * Fetches the user's anti-addiction play data from the server and merges it with locally held
 * account fields into one UserExtraInfo for the listener.
 */
package com.lanrelor.reunion.core.helper;

import androidx.annotation.Keep;

import app.message.AckMessage;

import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.utils.ReunionLog;

import callback.RequestCallback;

import network.LoginRequest;
import network.NetworkRequester;
import network.RequestResult;

import response.UserExtraResult;

/**
 * 防沉迷用户游戏时长查询
 */
public class UserExtraHelper {

    @Keep
    public static void getUserExtraInfo(final ChannelUserExtraListener listener) {
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setMessage(new AckMessage());
        NetworkRequester.send(loginRequest, new RequestCallback() {
            @Override
            public void onSuccess(RequestResult requestResult) {
                UserExtraResult userExtraResult = (UserExtraResult) requestResult;
                // Integer division rounds seconds down to whole minutes, e.g. 179 seconds gives 2.
                int playedMinute = userExtraResult.getPlayedSeconds() / 60;
                int remainMinute = userExtraResult.getRemainingSeconds() / 60;
                // 1 when a mobile number is held for the user, 0 when it is blank.
                int isBoundMobile = !CommonUtil.isBlank(UserAuthHelper.getMobile()) ? 1 : 0;
                UserExtraInfo userExtraInfo = new UserExtraInfo(userExtraResult.getAgeLevel(), userExtraResult.getRealNameType(), playedMinute, remainMinute, UserAuthHelper.getUserId(), UserAuthHelper.getUserOpenId(), UserAuthHelper.getUserName(), isBoundMobile);
                listener.onSuccess(userExtraInfo);
            }

            @Override
            public void onFail(final int retCode, String retMsg) {
                ReunionLog.error(String.format("[ret : %d, msg : %s]", retCode, retMsg));
                listener.onFailed(retCode, retMsg);
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
