/*
 * Runs pay, product lookup and purchase record flows through the entry points the game uses,
 * ReunionProxy and ReunionSDK, and reads results from listener callbacks, Unity messages and
 * reported Orion events. Most tests call GameTestSupport.start, log in through the proxy and then
 * pay; mark() taken before an action lets awaitUnity look only at messages sent after it. Static
 * state is shared between tests: the MiPayTestHook answer and hold flag are reset after each test,
 * and PayHelper statics changed by reflection or refreshSupportPayType are put back in finally
 * blocks. Order and product ids embed System.nanoTime(), so event searches match only this test's
 * orders.
 */
package com.lanrelor.reunion.core.helper;

import static com.meldaro.framework.GameTestSupport.await;
import static com.meldaro.framework.GameTestSupport.awaitUnity;
import static com.meldaro.framework.GameTestSupport.idle;
import static com.meldaro.framework.GameTestSupport.mark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.ProductInfo;
import com.lanrelor.reunion.core.bean.ProductPurchaseRecord;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.PayType;
import com.lanrelor.reunion.core.listener.ChannelAuthListener;
import com.lanrelor.reunion.core.listener.QueryProductListener;
import com.lanrelor.reunion.core.listener.QueryPurchaseRecordListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionSelectPayListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;
import com.meldaro.gaia.ReunionProxy;
import com.xiaomi.gamecenter.sdk.MiPayTestHook;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.BackendTestHook;

/**
 * Pay, products and purchase records, run as the game runs them, against the back-end and Xiaomi
 * pay stand-ins (which leave every order unpaid unless a test says otherwise).
 */
@RunWith(RobolectricTestRunner.class)
public class PayHelperTest {

    @After
    public void unpaidAgain() {
        // Both hook settings are static, so a test that set an answer or held it cannot change the
        // outcome of the next test.
        MiPayTestHook.answerWith(null);
        MiPayTestHook.holdAnswer(false);
    }

    @Test
    public void gamePay_unpaid_sendsMinusOne_andReportsTheCancel() throws Exception {
        GameTestSupport.start();
        String orderNo = "G" + System.nanoTime();
        // With no answer set, the game must receive "-1" as GaiaPayResult.
        assertEquals("-1", proxyPay(orderNo));
        assertNotNull(event("InfullRequest", "orderNo", orderNo));
        assertEquals(orderNo, event("InfullCancel", "orderNo", orderNo).getString("orderNo"));
        // The public cancel event is keyed by product id, which proxyPay builds as "gem_" +
        // orderNo.
        assertNotNull(event("#pubInfullCancel", "pubProductId", "gem_" + orderNo));
    }

    @Test
    public void gamePay_paid_sendsZero_andReportsTheSuccess() throws Exception {
        GameTestSupport.start();
        MiPayTestHook.answerWith(0);
        String orderNo = "G" + System.nanoTime();
        assertEquals("0", proxyPay(orderNo));
        assertNotNull(event("#pubInfullSuccess", "pubProductId", "gem_" + orderNo));
    }

    @Test
    public void comingBackDuringAPay_asksWhetherItIsPaid_andAPaidOrderReachesUnity() throws Exception {
        GameActivity game = GameTestSupport.start();
        // A second controller over the same intent lets the test pause, stop and restart a screen
        // as if the player left during the pay and came back.
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class, game.getIntent()).setup();
        // Holding the answer keeps the pay open, so the order is still pending when the screen
        // comes back.
        MiPayTestHook.holdAnswer(true);
        String orderNo = "G" + System.nanoTime();
        // The mark comes before login and pay, so awaitUnity below only looks at messages sent
        // from here on.
        int mark = mark();
        login();
        ReunionProxy.getInstance().pay(orderNo, 600, "Gems", "60 gems", "gem_" + orderNo, String.valueOf(UserAuthHelper.getUserId()), "", 1);
        // Waiting for the order request event ensures the order exists before the screen goes
        // away.
        awaitEvent("InfullRequest", "orderNo", orderNo);
        screen.pause().stop().restart();
        // Idling runs the restart work queued on the main looper, so the confirm dialog is shown
        // before the test looks for it.
        idle();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(confirm.isShowing());
        // The order is marked paid on the back-end before the positive button is pressed, so the
        // check that button starts finds it paid and Unity gets "0".
        assertTrue(BackendTestHook.markPaid(orderNo));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("0", awaitUnity(mark, "GaiaPayResult"));
    }

    @Test
    public void clientPay_paid_pollsTheOrderUntilTheBackEndHasItPaid() throws Exception {
        GameActivity game = GameTestSupport.start();
        login();
        MiPayTestHook.answerWith(0);
        String productId = "gem_" + System.nanoTime();
        AtomicReference<String> outcome = new AtomicReference<>();
        ReunionSDK.clientPay(game, listener(outcome), 600, productId, "Gems", null, null, null, null);
        String orderNo = awaitEvent("InfullRequest", "productId", productId).getString("orderNo");
        // The hook answered 0, yet no callback may have come yet: success must wait until the
        // back-end has the order paid.
        assertEquals(null, outcome.get());
        assertTrue(BackendTestHook.markPaid(orderNo));
        // After markPaid, await must see "success" from the polling.
        assertEquals("success", await(outcome));
        assertNotNull(event("InfullSuccess", "orderNo", orderNo));
    }

    @Test
    public void amountLimit_byAge_showsTheAddictDialog_unlessTheGameLiftedIt() throws Exception {
        GameActivity game = GameTestSupport.start();
        AtomicReference<Object> login = new AtomicReference<>();
        // Logs in through third-channel auth with age 12, so the user is a minor for the pay
        // limit.
        LoginHelper.thirdChannelAuth(new JSONObject().put("channelUserId", "minor-" + System.nanoTime()).put("age", 12), new ChannelAuthListener() {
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
        // The game's initialize cancels the ID check, which lifts the limit: 60 yuan goes ahead.
        assertEquals("cancel", sdkPay(game, 6000));

        // checkPayLimit is a private static field; it is forced to true here and its earlier value
        // is restored in finally so later tests see it unchanged.
        Field checkPayLimit = PayHelper.class.getDeclaredField("checkPayLimit");
        checkPayLimit.setAccessible(true);
        boolean before = checkPayLimit.getBoolean(null);
        checkPayLimit.setBoolean(null, true);
        try {
            // A 12-year-old may pay 50 yuan: more shows the anti-addiction dialog.
            assertEquals("cancel", sdkPay(game, 5000));
            AtomicReference<String> outcome = new AtomicReference<>();
            // This 6000 pay is not awaited, since its outcome only comes after the dialog below is
            // answered.
            ReunionSDK.pay(game, listener(outcome), "G" + System.nanoTime(), 6000, "gem_60", "Gems", null, null, null, null, null, "", "", 0, UserAuthHelper.getUserId());
            AlertDialog dialog = null;
            // The dialog appears asynchronously, so the loop polls up to 200 times at 50 ms, about
            // ten seconds, idling the main looper each round.
            for (int i = 0; i < 200 && dialog == null; i++) {
                Thread.sleep(50);
                idle();
                dialog = ShadowAlertDialog.getLatestAlertDialog();
            }
            assertNotNull("no anti-addiction dialog", dialog);
            // Pressing the positive button must give the listener onAddictLimit with type OTHER.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals("limit:" + AddictLimitType.OTHER, outcome.get());
        } finally {
            checkPayLimit.setBoolean(null, before);
        }
    }

    @Test
    public void specifyPay_needsAPayTypeTheChannelSupports() throws Exception {
        GameActivity game = GameTestSupport.start();
        login();
        // The channel reports DEFAULT as unsupported, and a specifyPay for ALIPAY is refused with
        // the error message until support is switched on below.
        assertFalse(ReunionSDK.checkIfSupportPayType(game, PayType.DEFAULT.getPayType()));
        assertEquals("error:当前支付方式不支持 !", specifyPay(game, "gem_6"));

        // A channel that offers the pay type says so; the order is then made for that type.
        PayHelper.refreshSupportPayType(PayType.ALIPAY.getPayType(), true);
        try {
            String productId = "gem_" + System.nanoTime();
            assertEquals("cancel", specifyPay(game, productId));
            // The order request event must carry ALIPAY's infull type as its productType.
            assertEquals(PayType.ALIPAY.getInfullType(), event("InfullRequest", "productId", productId).getInt("productType"));
        } finally {
            // Support is static, so it is switched off again whatever the assertions did.
            PayHelper.refreshSupportPayType(PayType.ALIPAY.getPayType(), false);
        }
    }

    @Test
    public void openPayPage_offersTheXiaomiPayType() throws Exception {
        GameActivity game = GameTestSupport.start();
        AtomicReference<Object> choice = new AtomicReference<>();
        ReunionSDK.openPayPage(game, new ReunionSelectPayListener() {
            @Override
            public void onConfirm(JSONObject result) {
                choice.set(result);
            }

            @Override
            public void onFailed(String msg) {
                choice.set(msg);
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                choice.set(type);
            }
        });
        // Only onConfirm stores a JSONObject, so the cast fails if the page reported a failure or
        // a limit instead.
        assertEquals(80124, ((JSONObject) choice.get()).getInt("infullType"));
    }

    @Test
    public void getProductInfo_readsTheProductFromTheBackEnd() throws Exception {
        GameTestSupport.start();
        AtomicReference<Object> product = new AtomicReference<>();
        ReunionSDK.getProductInfo("gem_6", new QueryProductListener() {
            @Override
            public void onSuccess(ProductInfo productInfo) {
                product.set(productInfo);
            }

            @Override
            public void onError(String msg) {
                product.set(msg);
            }
        });
        ProductInfo info = (ProductInfo) await(product);
        // Name, id, price and currency are joined in one string so a single assertion shows every
        // field that differs.
        assertEquals("Product gem_6 gem_6 600 1", info.getProductName() + " " + info.getProductId() + " "
                + info.getPrice() + " " + info.getCurrencyType());
    }

    @Test
    public void purchaseRecord_notFound_thenFoundAfterAPay_andAnErrorWithoutLogin() throws Exception {
        GameActivity game = GameTestSupport.start();
        login();
        String orderNo = "G" + System.nanoTime();
        // A fresh product id has no record before any pay.
        assertEquals("not found", purchaseRecord("gem_" + orderNo));
        proxyPay(orderNo);
        ProductPurchaseRecord record = (ProductPurchaseRecord) purchaseRecord("gem_" + orderNo);
        // After the unpaid proxy pay, the record must hold the order number, amount 600 and pay
        // status 0.
        assertEquals(orderNo + " 600 0", record.getAppOrderNo() + " " + record.getAmount() + " " + record.getPayStatus());

        UserAuthHelper.clearUserAuthInfo();
        // Without a login the query must reach onError with the not-logged-in message rather than
        // onNotFound.
        assertEquals("您还未登录，请登录后操作", purchaseRecord("gem_" + orderNo));
    }

    /** Logs in as the game does and pays one 6-yuan order (product "gem_" + orderNo); returns GaiaPayResult. */
    private static String proxyPay(String orderNo) throws Exception {
        // Logging in first gives UserAuthHelper.getUserId a value, which is passed as the user id
        // string.
        login();
        // The mark comes after login, so awaitUnity looks only at messages the pay sends.
        int mark = mark();
        assertTrue(ReunionProxy.getInstance().pay(orderNo, 600, "Gems", "60 gems", "gem_" + orderNo, String.valueOf(UserAuthHelper.getUserId()), "", 1));
        return awaitUnity(mark, "GaiaPayResult");
    }

    private static void login() throws Exception {
        int mark = mark();
        ReunionProxy.getInstance().login();
        // Waits for OnLoginSuccess so the user id is set before any pay uses it.
        awaitUnity(mark, "OnLoginSuccess");
    }

    private static String sdkPay(Activity activity, int amount) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        // The product id is "gem_" plus the amount, so an amount of 6000 gives "gem_6000".
        ReunionSDK.pay(activity, listener(outcome), "G" + System.nanoTime(), amount, "gem_" + amount, "Gems", null, null, null, null, null, "", "", 0, UserAuthHelper.getUserId());
        return await(outcome);
    }

    private static String specifyPay(Activity activity, String productId) throws Exception {
        AtomicReference<String> outcome = new AtomicReference<>();
        ReunionSDK.specifyPay(activity, listener(outcome), "G" + System.nanoTime(), 600, productId, "Gems", null, null, null, null, null, "", "", 0, UserAuthHelper.getUserId(), PayType.ALIPAY);
        return await(outcome);
    }

    private static Object purchaseRecord(String productId) throws Exception {
        AtomicReference<Object> outcome = new AtomicReference<>();
        ReunionSDK.getProductPurchaseRecord(productId, new QueryPurchaseRecordListener() {
            @Override
            public void onSuccess(ProductPurchaseRecord record) {
                outcome.set(record);
            }

            @Override
            public void onNotFound() {
                outcome.set("not found");
            }

            @Override
            public void onError(String msg) {
                outcome.set(msg);
            }
        });
        return await(outcome);
    }

    /**
     * Each callback becomes text; onAddictLimit adds the type, giving for example "limit:OTHER".
     */
    private static ReunionPayListener listener(final AtomicReference<String> outcome) {
        return new ReunionPayListener() {
            @Override public void onSuccess() { outcome.set("success"); }
            @Override public void onDealing() { outcome.set("dealing"); }
            @Override public void onError(String msg) { outcome.set("error:" + msg); }
            @Override public void onCancel() { outcome.set("cancel"); }
            @Override public void onAddictLimit(AddictLimitType type) { outcome.set("limit:" + type); }
        };
    }

    /** The fields of the last Orion event of that name whose field key has the value, or null. */
    private static JSONObject event(String name, String key, String value) {
        JSONObject found = null;
        // The scan never stops early, so the last matching event wins; null is returned when none
        // match.
        for (OrionAPI.Event event : OrionAPI.getReportedEvents()) {
            if (event.name.equals(name) && value.equals(event.fields.optString(key))) {
                found = event.fields;
            }
        }
        return found;
    }

    private static JSONObject awaitEvent(String name, String key, String value) throws Exception {
        AtomicReference<JSONObject> found = new AtomicReference<>();
        // Polls up to 200 rounds, idling the main looper before each look; the first round does
        // not sleep and later ones sleep 50 ms.
        for (int i = 0; i < 200 && found.get() == null; i++) {
            idle();
            found.set(event(name, key, value));
            Thread.sleep(i == 0 ? 0 : 50);
        }
        // If no event appeared in those rounds, the reference is still null when handed to await.
        return await(found);
    }
}
