package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ReunionBackend;

/**
 * Requests from the helpers to the back-end stand-in, which listens on the config's baseUrl.
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkHelpersTest {

    @Before
    public void startBackend() throws Exception {
        ReunionBackend.start(SDKConfig.getBaseUrl());
    }

    @Test
    public void thirdPartyLogin_exchangesTheToken_thenQuickAuthHandsTheAuthCodeToTheListener() throws Exception {
        final AtomicReference<Object> outcome = new AtomicReference<>();
        LoginHelper.thirdPartyLogin(new JSONObject().put("channelUserId", "login-" + UUID.randomUUID()), new ReunionLoginListener() {
            @Override
            public void onSuccess(JSONObject result) {
                outcome.set(result);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                outcome.set(type);
            }

            @Override
            public void onFailed(int code, String msg) {
                outcome.set(code + " " + msg);
            }
        });
        JSONObject result = (JSONObject) await(outcome);
        assertFalse(result.getString("authCode").isEmpty());
        assertEquals(UserAuthHelper.getUserOpenId(), result.getString("openId"));
        assertTrue(UserAuthHelper.checkLogin());
    }

    @Test
    public void aRequestWithoutSession_isRefused_andTheListenerGetsTheServersCode() {
        UserAuthHelper.clearUserAuthInfo();
        final AtomicReference<Object> outcome = new AtomicReference<>();
        UserExtraHelper.getUserExtraInfo(new ChannelUserExtraListener() {
            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                outcome.set(userExtraInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                outcome.set(code);
            }
        });
        assertEquals(AccountErrorCode.ACCOUNT_NEED_LOGIN.getCode(), await(outcome));
    }

    /** Runs the main looper until the network answer has reached the callback. */
    private static Object await(AtomicReference<Object> outcome) {
        long end = System.currentTimeMillis() + 10000;
        while (outcome.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException ex) {
                throw new AssertionError(ex);
            }
        }
        assertNotNull("no answer within 10 s", outcome.get());
        return outcome.get();
    }
}
