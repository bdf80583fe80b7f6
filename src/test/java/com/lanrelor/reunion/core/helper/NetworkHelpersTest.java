package com.lanrelor.reunion.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.constant.AccountErrorCode;
import com.lanrelor.reunion.core.listener.ChannelAuthListener;
import com.lanrelor.reunion.core.listener.ChannelUserExtraListener;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.ReunionBackend;
import backend.BackendTestHook;
import callback.CreateOrderCallback;
import callback.PollCallback;
import response.OrderResponse;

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

    @Test
    public void anOrderIsCreated_andPolledUntilItIsPaid() throws Exception {
        final AtomicReference<Object> login = new AtomicReference<>();
        LoginHelper.thirdChannelAuth(new JSONObject().put("channelUserId", "pay-" + UUID.randomUUID()), new ChannelAuthListener() {
            @Override
            public void onSuccess(UserAuthInfo userAuthInfo) {
                login.set(userAuthInfo);
            }

            @Override
            public void onFailed(int code, String msg) {
                login.set(code + " " + msg);
            }
        });
        assertTrue(await(login) instanceof UserAuthInfo);

        final String orderNo = "G" + UUID.randomUUID();
        final AtomicReference<Object> order = new AtomicReference<>();
        OrderPollHelper.requestPay(false, new CreateOrderCallback() {
            @Override
            public void onSuccess(OrderResponse res) {
                order.set(res);
            }

            @Override
            public void onFail(int ret, String msg) {
                order.set(ret + " " + msg);
            }
        }, 1, "", orderNo, "gem_6", "Gems", 600, "", "", "", 0, 0, null);
        assertFalse(((OrderResponse) await(order)).getPlatformOrderNo().isEmpty());

        assertTrue(BackendTestHook.markPaid(orderNo));
        final AtomicReference<Object> poll = new AtomicReference<>();
        OrderPollHelper.pollOrderStatus(new PollCallback() {
            @Override
            public void onSuccess() {
                poll.set("paid");
            }

            @Override
            public void onFail(int ret, String msg) {
                poll.set(ret + " " + msg);
            }
        }, orderNo);
        assertEquals("paid", await(poll));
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
