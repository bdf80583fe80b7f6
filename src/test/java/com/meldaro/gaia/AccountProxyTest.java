package com.meldaro.gaia;

import static com.meldaro.framework.GameTestSupport.awaitUnity;
import static com.meldaro.framework.GameTestSupport.mark;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.bean.UserExtraInfo;
import com.lanrelor.reunion.core.bean.cache.UserAuthInfo;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.helper.UserAuthHelper;
import com.lanrelor.reunion.core.helper.UserDeleteHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionUserExtraListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Login, logout, account switch, account deletion and real name as the Unity game runs them through
 * ReunionProxy, against the back-end stand-in (the mini channel logs in the device's account).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountProxyTest {

    /**
     * ReunionProxy is a singleton, so every test drives the same instance that the game uses.
     */
    private final ReunionProxy proxy = ReunionProxy.getInstance();

    /** The session is static and outlives the test; later tests may expect none. */
    @After
    public void logOut() {
        UserAuthHelper.clearUserAuthInfo();
    }

    /** Logs in through ReunionProxy and returns what Unity got under OnLoginSuccess. */
    private String login() throws Exception {
        int mark = mark();
        proxy.login();
        // Fails the test if Unity gets no OnLoginSuccess within 10 s.
        return awaitUnity(mark, "OnLoginSuccess");
    }

    @Test
    public void login_exchangesTheToken_thenQuickAuth_andUnityGetsAuthCodeAndOpenId() throws Exception {
        GameTestSupport.start();
        // Unity's payload is "authCode#openId": the first part must be non-empty and the second
        // must be the SDK's open id.
        String[] sent = login().split("#");
        assertFalse(sent[0].isEmpty());
        assertEquals(ReunionSDK.getUserOpenId(), sent[1]);
        assertTrue(proxy.isLogin());
    }

    @Test
    public void aLoginWhoseRequestIsRefused_reachesUnityAsCodeAndMessage() throws Exception {
        GameTestSupport.start();
        String baseUrl = SDKConfig.getBaseUrl();
        SDKConfig.applyConfig(new JSONObject().put("baseUrl", "http://localhost:1"));
        try {
            int mark = mark();
            proxy.login();
            // The failure reaches Unity as "code#message", and the code here is -1.
            assertTrue(awaitUnity(mark, "OnLoginFailed").startsWith("-1#"));
        } finally {
            SDKConfig.applyConfig(new JSONObject().put("baseUrl", baseUrl));
        }
    }

    @Test
    public void logout_unityGetsLogoutComplete_andTheSessionIsGone() throws Exception {
        GameTestSupport.start();
        login();
        int mark = mark();
        proxy.logout();
        assertEquals("success", awaitUnity(mark, "OnLogoutComplete"));
        assertFalse(proxy.isLogin());
    }

    @Test
    public void aSessionTheServerNoLongerKnows_switchesAccount_thenTheGamesQuitLogsInAgain() throws Exception {
        GameActivity game = GameTestSupport.start();
        login();
        UserAuthInfo old = UserAuthHelper.getValidUserAuthInfo();
        // Saves the same user with the token "expired", so the next request that needs the session
        // uses a token the server rejects.
        UserAuthHelper.save(new UserAuthInfo(old.getUserId(), old.getOpenId(), "expired", old.getUserName(), old.getNickName(),
                old.getMobile(), 1, 1, 18, 0, 1, 5, new Date(), 1, null, 0, 0), 0);
        final AtomicReference<Object> extra = new AtomicReference<>();
        int mark = mark();
        ReunionSDK.getUserExtraInfo(game, new ReunionUserExtraListener() {
            @Override
            public void onSuccess(UserExtraInfo userExtraInfo) {
                extra.set(userExtraInfo);
            }

            @Override
            public void onFailed(String msg) {
                extra.set(msg);
            }
        });
        // Both waits start from the same mark: Unity is first told "switchAccount", and a fresh
        // login follows.
        assertEquals("switchAccount", awaitUnity(mark, "OnSwitchAccount"));
        awaitUnity(mark, "OnLoginSuccess");
        assertEquals(old.getOpenId(), ReunionSDK.getUserOpenId());
        assertNotEquals("expired", UserAuthHelper.getValidUserAuthInfo().getOpenToken());
        // By the time the new login succeeds, neither listener method has run for the original
        // request.
        assertNull(extra.get());
    }

    @Test
    public void deleteUser_logsOutWithTheCode_thenLoginAsksToEndTheCoolDown_cancelFails_confirmLogsIn() throws Exception {
        GameActivity game = GameTestSupport.start();
        login();
        final AtomicReference<String> deleted = new AtomicReference<>();
        ReunionSDK.deleteUser(game, new ReunionListener() {
            @Override
            public void onSuccess() {
                deleted.set("deleted");
            }

            @Override
            public void onFailed(String msg) {
                deleted.set(msg);
            }
        });
        // The listener stores "deleted" on success or the failure message otherwise, so this
        // equality tells the two apart.
        assertEquals("deleted", GameTestSupport.await(deleted));
        AlertDialog notice = awaitDialog(null);
        // The notice shown after deletion must include the deletion code the SDK holds.
        assertTrue(shadowOf(notice).getMessage().toString().contains(UserDeleteHelper.getDeleteUserCode()));
        assertFalse(proxy.isLogin());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        int mark = mark();
        proxy.login();
        // Passing the notice makes the wait skip that old dialog and return only the new cool-down
        // one.
        AlertDialog coolDown = awaitDialog(notice);
        coolDown.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Cancelling the cool-down fails the login with code -1 and the SDK's exact cancel
        // message.
        assertEquals("-1#登录失败，用户取消登录！", awaitUnity(mark, "OnLoginFailed"));
        assertFalse(proxy.isLogin());

        mark = mark();
        proxy.login();
        // A second login shows a new cool-down dialog; confirming it ends the cool-down and the
        // login succeeds.
        awaitDialog(coolDown).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitUnity(mark, "OnLoginSuccess");
        assertTrue(proxy.isLogin());
    }

    @Test
    public void verifyIdentity_answersFromTheSession_orFromTheChannelWhenLoggedOut() throws Exception {
        GameTestSupport.start();
        login();
        int mark = mark();
        proxy.verifyIdentity();
        // While logged in, the answer comes from the saved session.
        assertEquals("1#18", awaitUnity(mark, "OnVerifyIdentitySuccess"));

        UserAuthHelper.clearUserAuthInfo();
        mark = mark();
        proxy.verifyIdentity();
        // With the session cleared, the channel answers instead, giving "0#0".
        assertEquals("0#0", awaitUnity(mark, "OnVerifyIdentitySuccess"));
    }

    /** Waits (up to 10 s) for a showing dialog other than the given one. */
    private static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
        // 200 polls of 50 ms make about 10 s; each poll runs the main looper first so pending
        // dialogs get shown.
        for (int i = 0; i < 200; i++) {
            GameTestSupport.idle();
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            // Compared by reference, so a dialog still showing from earlier is not returned twice.
            if (latest != null && latest != previous && latest.isShowing()) {
                return latest;
            }
            Thread.sleep(50);
        }
        fail("no dialog within 10 s");
        return null;
    }
}
