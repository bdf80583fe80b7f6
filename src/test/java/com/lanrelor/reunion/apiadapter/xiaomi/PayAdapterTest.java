/*
 * Drives PayAdapter.pay directly on a Robolectric activity with a listener that writes each
 * callback as text, then checks which callback follows from the answer code set on MiPayTestHook.
 * The hook's answer is static, so each test sets it first and the @After method clears it to null
 * again. Order numbers carry System.nanoTime() so they differ between runs, except where one test
 * pays the same number twice on purpose.
 */
package com.lanrelor.reunion.apiadapter.xiaomi;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.lanrelor.reunion.core.bean.OrderInfo;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.xiaomi.gamecenter.sdk.MiPayTestHook;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayAdapterTest {

    @After
    public void restoreUnpaidAnswer() {
        // The answer is static, so clearing it keeps a code set by one test from reaching the next
        // test in this JVM.
        MiPayTestHook.answerWith(null);
    }

    /** Pays one order through PayAdapter and returns what the listener heard. */
    private static String pay(String orderNo, JSONObject product) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderInfo order = new OrderInfo();
        order.setCenterOrderNo(orderNo);
        order.setAmount(600);
        order.setProduct(product);
        // Every callback appends rather than replaces, so a listener called twice would show up as
        // joined text such as "successsuccess".
        StringBuilder heard = new StringBuilder();
        new PayAdapter().pay(activity, order, new ReunionPayListener() {
            @Override public void onSuccess() { heard.append("success"); }
            @Override public void onDealing() { heard.append("dealing"); }
            @Override public void onError(String msg) { heard.append("error:").append(msg); }
            @Override public void onCancel() { heard.append("cancel"); }
            @Override public void onAddictLimit(AddictLimitType type) { heard.append("limit"); }
        });
        return heard.toString();
    }

    private static String payProduct(String orderNo) throws Exception {
        // Product mode: a product JSON with a channelProductId, where the last test passes null
        // for amount mode instead.
        return pay(orderNo, new JSONObject().put("channelProductId", "coins_60"));
    }

    @Test
    public void paidAnswer_isSuccess_andPayingThatOrderAgainIsARepeatError() throws Exception {
        MiPayTestHook.answerWith(0);
        String orderNo = "order-paid-" + System.nanoTime();
        assertEquals("success", payProduct(orderNo));
        // The same order number paid again, with answer 0 still set, must give the repeat-order
        // error that carries code -18005.
        assertEquals("error:支付失败，重复下单(-18005)", payProduct(orderNo));
    }

    @Test
    public void dealingAnswer_isDealing() throws Exception {
        MiPayTestHook.answerWith(-18006);
        assertEquals("dealing", payProduct("order-dealing-" + System.nanoTime()));
    }

    @Test
    public void otherCodes_areErrorsNamingTheCode() throws Exception {
        MiPayTestHook.answerWith(-102);
        assertEquals("error:支付失败(-102)", payProduct("order-error-" + System.nanoTime()));
    }

    @Test
    public void amountModeWithoutALoggedInUser_isAParameterError() {
        UserAuthHelper.clearUserAuthInfo();
        // With no logged-in user and no product, the adapter must refuse before paying and report
        // the parameter error.
        assertEquals("error:下单失败，支付参数异常！", pay("order-amount-" + System.nanoTime(), null));
    }
}
