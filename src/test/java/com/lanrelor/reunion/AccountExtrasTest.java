/*
 * Drives the account calls of ReunionSDK and GaiaAddict against a started GameActivity and the
 * back-end. Each listener's answer goes into an AtomicReference or a list, and
 * GameTestSupport.await waits for it where the answer comes later. The login session lives in
 * static state, so tests that need a logged-out player clear it at their start, and the After hook
 * clears it at the end. The shared login helper asserts a successful ReunionSDK.login. clientLogin
 * also filters the Orion events reported during the call down to the account it logged in.
 */
package com.lanrelor.reunion;

import static com.meldaro.framework.GameTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.constant.RealNameStartWay;
import com.lanrelor.reunion.core.helper.LoginHelper;
import com.lanrelor.reunion.core.helper.RealNameVerifyHelper;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.listener.ReunionBindMobileListener;
import com.lanrelor.reunion.core.listener.ReunionExchangeAccountListener;
import com.lanrelor.reunion.core.listener.ReunionLoginListener;
import com.lanrelor.reunion.core.listener.ReunionResetPasswordListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.lanrelor.reunion.core.listener.ReunionVerifyIdentityListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The account calls a game makes on ReunionSDK besides ReunionProxy's login: guest, client and
 * register logins, the account extras the mini channel answers itself, played time and GaiaAddict.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountExtrasTest {

    /** The session is static and outlives the test; later tests may expect none. */
    @After
    public void logOut() {
        UserAuthHelper.clearUserAuthInfo();
    }

    /** A login listener that keeps the result JSON, or "code#msg" on failure. */
    private static ReunionLoginListener keep(final AtomicReference<Object> outcome) {
        // Every callback stores into the same reference, so await returns whichever arrives: a
        // JSONObject on success, an AddictLimitType on a limit, or a string on failure, code 3
        // with message x giving 3#x.
        return new ReunionLoginListener() {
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
                outcome.set(code + "#" + msg);
            }
        };
    }

    /** Logs in through ReunionSDK.login (the mini channel's token exchange and quick auth). */
    private static void login(GameActivity game) throws InterruptedException {
        AtomicReference<Object> outcome = new AtomicReference<>();
        ReunionSDK.login(game, keep(outcome));
        // Any other outcome, such as an addict limit or a code#msg string, fails the calling test
        // here.
        assertTrue(await(outcome) instanceof JSONObject);
    }

    @Test
    public void randomLogin_exchangesTheAppToken_thenQuickAuth() throws Exception {
        GameActivity game = GameTestSupport.start();
        // Clears any session so randomLogin starts from a logged-out player.
        UserAuthHelper.clearUserAuthInfo();
        AtomicReference<Object> outcome = new AtomicReference<>();
        ReunionSDK.randomLogin(game, keep(outcome));
        JSONObject result = (JSONObject) await(outcome);
        assertFalse(result.getString("authCode").isEmpty());
        // The returned openId matches the one the SDK now reports, showing the session was stored.
        assertEquals(ReunionSDK.getUserOpenId(), result.getString("openId"));
    }

    /** Runs clientLogin and returns the events it reported for the account it logged in. */
    private static List<String> clientLogin(GameActivity game) throws Exception {
        // The event count before the call marks where this login's events start in the shared
        // list, which earlier logins and tests also fill.
        int before = OrionAPI.getReportedEvents().size();
        AtomicReference<Object> outcome = new AtomicReference<>();
        ReunionSDK.clientLogin(game, keep(outcome));
        // The cast fails the test if clientLogin answered with anything but a JSONObject.
        String openId = ((JSONObject) await(outcome)).getString("openId");
        assertEquals(ReunionSDK.getUserOpenId(), openId);
        List<String> reported = new ArrayList<>();
        for (OrionAPI.Event event : OrionAPI.getReportedEvents().subList(before, OrionAPI.getReportedEvents().size())) {
            // Keeps only the events whose openId field equals this account's; optString yields an
            // empty string when the field is missing.
            if (openId.equals(event.fields.optString("openId"))) {
                reported.add(event.name);
            }
        }
        return reported;
    }

    @Test
    public void clientLogin_ofAReturningAccount_reportsALoginAndNoRegister_registerGetsNoAnswerOnMini() throws Exception {
        GameActivity game = GameTestSupport.start();
        // The first clientLogin may register the account, so only the second, for a returning
        // account, must report exactly GaiaLogin.
        clientLogin(game);
        assertEquals("[GaiaLogin]", clientLogin(game).toString());

        AtomicReference<Object> registered = new AtomicReference<>();
        ReunionSDK.register(game, keep(registered));
        // After GameTestSupport.idle the register listener still holds no outcome, so on the mini
        // channel register answers nothing.
        GameTestSupport.idle();
        assertNull(registered.get());
    }

    @Test
    public void accountExtras_theMiniChannelAnswersAtOnce_exchangeAccountNever() throws Exception {
        GameActivity game = GameTestSupport.start();
        final List<String> answers = new ArrayList<>();
        ReunionBindMobileListener bindMobile = new ReunionBindMobileListener() {
            @Override
            public void onSuccess(JSONObject result) {
                answers.add("mobile " + result);
            }

            @Override
            public void onFailed(String msg) {
                answers.add(msg);
            }
        };
        // With no session, bindMobile shows the need-login toast and does not call its listener,
        // as the final answer list confirms.
        UserAuthHelper.clearUserAuthInfo();
        ReunionSDK.bindMobile(game, bindMobile);
        assertEquals(game.getString(com.slime.legion.monster.defense.R.string.rn_login_tips_need_login), ShadowToast.getTextOfLatestToast());

        login(game);
        ReunionSDK.bindMobile(game, bindMobile);
        ReunionSDK.bindCpUser(game, result -> answers.add("cpUser " + result), 7, "1700000000");
        ReunionSDK.resetPassword(game, new ReunionResetPasswordListener() {
            @Override
            public void onSuccess() {
                answers.add("password");
            }

            @Override
            public void onFailed(String msg) {
                answers.add(msg);
            }
        });
        ReunionSDK.exchangeAccount(game, new ReunionExchangeAccountListener() {
            @Override
            public void onSuccess() {
                answers.add("exchanged");
            }

            @Override
            public void onCancel() {
                answers.add("exchange cancelled");
            }

            @Override
            public void onFailed(String msg) {
                answers.add(msg);
            }
        });
        GameTestSupport.idle();
        // The three answers arrive in call order, each with an empty result. exchangeAccount adds
        // no entry at all: no success, cancel or failure. The session survives all four calls.
        assertEquals("[mobile {}, cpUser {}, password]", answers.toString());
        assertTrue(ReunionSDK.isLogin());
    }

    @Test
    public void getUserExtraInfo_givesPlayedAndRemainingMinutes_andNeedsALogin() throws Exception {
        GameActivity game = GameTestSupport.start();
        UserAuthHelper.clearUserAuthInfo();
        AtomicReference<Object> loggedOut = new AtomicReference<>();
        ReunionSDK.getUserExtraInfo(game, keepExtra(loggedOut));
        // The logged-out call answers synchronously with a failure message, so no await is needed.
        assertEquals("用户未登录", loggedOut.get());

        login(game);
        AtomicReference<Object> outcome = new AtomicReference<>();
        ReunionSDK.getUserExtraInfo(game, keepExtra(outcome));
        UserExtraInfo info = (UserExtraInfo) await(outcome);
        assertEquals(0, info.getPlayedMinute());
        // After a fresh login the remaining time must be at least 24 × 60 − 1 = 1439 minutes, with
        // 0 minutes played.
        assertTrue(info.getRemainMinute() >= 24 * 60 - 1);
        assertEquals(4, info.getAgeLevel());
        assertEquals(ReunionSDK.getUserOpenId(), info.getOpenId());
    }

    @Test
    public void gaiaAddict_verifiesThroughTheChannel_keepsTheIdInfo_andSetsTheCheckFlags() throws Exception {
        GameActivity game = GameTestSupport.start();
        UserAuthHelper.clearUserAuthInfo();
        final AtomicReference<Object> outcome = new AtomicReference<>();
        GaiaAddict.verifyIdentity(game, new ReunionVerifyIdentityListener() {
            @Override
            public void onSuccess(JSONObject result) {
                outcome.set(result);
            }

            @Override
            public void onFailed(String msg) {
                outcome.set(msg);
            }

            @Override
            public void onUnsupported() {
                outcome.set("unsupported");
            }
        }, RealNameStartWay.ID_INFO_CHECK, "Test Name", "ID-0001");
        // verifyIdentity answers synchronously here with an empty JSON object, and it keeps the ID
        // number in RealNameVerifyHelper's extra info while checkCacheRealNameInfo still returns
        // null.
        assertEquals("{}", String.valueOf(outcome.get()));
        assertEquals("ID-0001", RealNameVerifyHelper.getExtraInfo().getString("idCardNo"));
        assertNull(GaiaAddict.checkCacheRealNameInfo());

        // cancelVerifyIdCheck turns off the identity check at login and setShowChildAddictNotice
        // turns on the child notice flag, both read back through LoginHelper.
        GaiaAddict.cancelVerifyIdCheck();
        GaiaAddict.setShowChildAddictNotice();
        assertFalse(LoginHelper.checkVerifyIdAtLogin());
        assertTrue(LoginHelper.isShowChildAddictNotice());
    }

    private static ReunionUserExtraListener keepExtra(final AtomicReference<Object> outcome) {
        // Stores the UserExtraInfo on success, or the message on failure, into the same reference.
        return new ReunionUserExtraListener() {
            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                outcome.set(userExtraInfo);
            }

            @Override
            public void onFailed(String msg) {
                outcome.set(msg);
            }
        };
    }
}
