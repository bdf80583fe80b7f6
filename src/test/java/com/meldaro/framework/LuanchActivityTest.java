/*
 * Tests the launcher's privacy consent. Clearing the accepted privacy version, a static value that
 * persists across tests, makes the launcher show its privacy dialog again. Agreeing starts
 * GameActivity, finishes the launcher and sets the SDK's privacy flag, and a later launch then
 * skips the dialog. Refusing finishes the launcher without starting anything and leaves the flag
 * false.
 */
package com.meldaro.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.helper.PrivacyVersionHelper;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LuanchActivityTest {

    /**
     * The accepted privacy version is held in a static field that outlives a test; setting it to
     * "" makes the launcher ask again, as on a first launch. Returns the version it held.
     */
    private static Object setAcceptedVersion(Object version) throws Exception {
        Field current = PrivacyVersionHelper.class.getDeclaredField("currentPrivacyVersion");
        // The field is private and static, so it is read and written by reflection with a null
        // target.
        current.setAccessible(true);
        Object held = current.get(null);
        current.set(null, version);
        return held;
    }

    private static LuanchActivity launch() {
        LuanchActivity launcher = Robolectric.buildActivity(LuanchActivity.class).setup().get();
        // Runs the main looper's queued tasks so the dialog, or the start of the game, has
        // happened before the test looks.
        GameTestSupport.idle();
        return launcher;
    }

    private static AlertDialog showingDialog() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Fails the test if the latest dialog is not showing; a null dialog would fail here too,
        // with an exception.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void assertStartedTheGame(LuanchActivity launcher) {
        Intent game = shadowOf(launcher).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        // A launcher that starts the game must also be finishing, so it does not stay on the back
        // stack.
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void agreeingStartsTheGame_andTheNextLaunchGoesStraightToIt() throws Exception {
        setAcceptedVersion("");
        LuanchActivity launcher = launch();
        AlertDialog privacy = showingDialog();
        privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        assertStartedTheGame(launcher);
        // After agreeing, the SDK's privacy flag reads true, and the next launch depends on that.
        assertTrue(ReunionSDK.checkPrivacyFlag());

        // Consent given before: no dialog, the channel privacy (which agrees), then the game.
        LuanchActivity again = launch();
        // The latest dialog is still the one from the first launch, which proves no new privacy
        // dialog was built.
        assertSame(privacy, ShadowAlertDialog.getLatestAlertDialog());
        assertStartedTheGame(again);
    }

    @Test
    public void refusingThePrivacyDialogFinishesWithoutTheGame() throws Exception {
        Object held = setAcceptedVersion("");
        try {
            LuanchActivity launcher = launch();
            showingDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            GameTestSupport.idle();
            assertTrue(launcher.isFinishing());
            assertNull(shadowOf(launcher).getNextStartedActivity());
            assertFalse(ReunionSDK.checkPrivacyFlag());
        } finally {
            // Puts the earlier version back so later tests launch as they would have.
            setAcceptedVersion(held);
        }
    }
}
