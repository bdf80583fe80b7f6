package com.meldaro.framework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.config.SDKConfig;
import com.meldaro.gaia.ReunionProxy;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.ReunionBackend;

/**
 * Runs the app as a user does: back-end stand-in up, launcher, consent, GameActivity, then the
 * Unity side's initialize. Static SDK state outlives a test (one sandbox per run), so start() only
 * initialises once and callers read the Unity messages sent after a mark.
 */
public final class GameTestSupport {

    private GameTestSupport() {
    }

    /** Launches the app through its consent screens and returns the game activity, SDK inited. */
    public static GameActivity start() throws Exception {
        ReunionBackend.start(SDKConfig.getBaseUrl());
        LuanchActivity launcher = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        idle();
        AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
        }
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertNotNull("the launcher did not start the game", game);
        GameActivity activity = Robolectric.buildActivity(GameActivity.class, game).setup().get();
        if (!ReunionSDK.isSdkInited()) {
            int mark = mark();
            ReunionProxy.getInstance().initialize(0);
            awaitUnity(mark, "SetInitialized");
            // The init put Bugly's crash handler first; on the JVM it finds no Android system
            // handler and ends the test JVM on any uncaught exception, and AppsFlyer's workers
            // throw one (they can't build their requests here). Tests print such exceptions.
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        }
        return activity;
    }

    /** Runs the main looper's due tasks. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The number of Unity messages so far; pass it to awaitUnity to read only later ones. */
    public static int mark() {
        return UnityPlayer.getSentMessages().size();
    }

    /** Waits (up to 10 s, running the main looper) for a Unity message sent after mark; returns it. */
    public static String awaitUnity(int mark, String method) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle();
            List<UnityPlayer.Message> sent = UnityPlayer.getSentMessages();
            for (UnityPlayer.Message message : sent.subList(mark, sent.size())) {
                if (message.method.equals(method)) {
                    return message.msg;
                }
            }
            Thread.sleep(50);
        }
        fail("Unity got no " + method + " after message " + mark + ": " + UnityPlayer.getSentMessages());
        return null;
    }

    /** Waits (up to 10 s, running the main looper) until the reference is set; returns its value. */
    public static <T> T await(AtomicReference<T> outcome) throws InterruptedException {
        for (int i = 0; i < 200 && outcome.get() == null; i++) {
            idle();
            Thread.sleep(50);
        }
        assertNotNull("no answer within 10 s", outcome.get());
        return outcome.get();
    }
}
