/*
 * Starts the back-end at SDKConfig's base URL before each test, then calls UserExtraHelper with no
 * session and checks that the listener gets the server's need-login code rather than user info.
 * Both callbacks write into one AtomicReference, so whichever fires, the assertion shows its
 * value.
 */
package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;

import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;
import com.meldaro.framework.GameTestSupport;

import java.util.concurrent.atomic.AtomicReference;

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
    public void aRequestWithoutSession_isRefused_andTheListenerGetsTheServersCode() throws Exception {
        // Clearing the cached auth first makes sure the request goes out with no session.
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
        // Compares against the code of ACCOUNT_NEED_LOGIN, so a UserExtraInfo arriving through
        // onSuccess would fail the assertion.
        assertEquals(AccountErrorCode.ACCOUNT_NEED_LOGIN.getCode(), GameTestSupport.await(outcome));
    }
}
