/*
 * Drives GameActivity through its lifecycle with Robolectric's ActivityController and checks three
 * things: each callback reaches listeners registered with LifeCycle, the SDK reports
 * SwitchIn/SwitchOut events to Orion depending on whether an SDK dialog is open, and the back
 * key's exit dialog behaves as expected. The static RECORDER writes into the static seen list.
 * Orion's event list only grows, so each test counts it before acting and reads only the events
 * after that count.
 */
package com.meldaro.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;

import com.lanrelor.orion.sdk.main.OrionAPI;
import com.lanrelor.reunion.view.dialog.BaseDialog;
import com.meldaro.gaia.ReunionProxy;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /**
     * Static because RECORDER is a static listener; the first test clears it before recording.
     */
    private static final List<String> seen = new ArrayList<>();

    /** A LifeCycle listener beside ReunionProxy that notes each event it gets. */
    private static final ILifeCycle RECORDER = new ILifeCycle() {
        @Override public void onCreate(Activity a, Bundle b) { seen.add("create"); }
        @Override public void onStart(Activity a) { seen.add("start"); }
        @Override public void onRestart(Activity a) { seen.add("restart"); }
        @Override public void onResume(Activity a) { seen.add("resume"); }
        @Override public void onPause(Activity a) { seen.add("pause"); }
        @Override public void onStop(Activity a) { seen.add("stop"); }
        @Override public void onDestroy(Activity a) { seen.add("destroy"); }
        @Override public void onBackPressed(Activity a) { seen.add("back"); }
        @Override public void onActivityResult(Activity a, int request, int result, Intent data) { seen.add("result " + request); }
    };

    /**
     * Returns the names of Orion events reported after the first count entries, in order.
     */
    private static List<String> namesSince(int count) {
        List<String> names = new ArrayList<>();
        List<OrionAPI.Event> events = OrionAPI.getReportedEvents();
        for (OrionAPI.Event event : events.subList(count, events.size())) {
            names.add(event.name);
        }
        return names;
    }

    /** The switch events Orion got after the given count, as "name reason [PlayerState]". */
    private static List<String> switchesSince(int count) {
        List<String> switches = new ArrayList<>();
        List<OrionAPI.Event> events = OrionAPI.getReportedEvents();
        for (OrionAPI.Event event : events.subList(count, events.size())) {
            if (event.name.startsWith("Switch")) {
                // Builds entries like "SwitchOut onStop 1"; when the event has no PlayerState
                // field the entry is just "SwitchIn onResume".
                switches.add(event.name + " " + event.fields.optString("reason")
                        + (event.fields.has("PlayerState") ? " " + event.fields.optInt("PlayerState") : ""));
            }
        }
        return switches;
    }

    @Test
    public void everyLifecycleEventReachesTheListeners_andTheSdkReportsTheSwitches() throws Exception {
        GameTestSupport.start();
        // The list is cleared and the recorder added only after start(), so the launcher and the
        // first GameActivity add nothing to it.
        seen.clear();
        LifeCycle.getInstance().add(RECORDER);
        int count = OrionAPI.getReportedEvents().size();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // ActivityController's restart runs onRestart and then onStart, which is why "restart" is
        // followed by "start" in the expected list.
        game.pause().stop().restart().resume();
        game.get().startActivityForResult(new Intent(Intent.ACTION_VIEW), 7);
        // The request code 7 passed to startActivityForResult comes back in onActivityResult,
        // giving the "result 7" entry.
        shadowOf(game.get()).receiveResult(new Intent(Intent.ACTION_VIEW), Activity.RESULT_OK, null);
        game.get().onBackPressed();
        game.pause().stop().destroy();
        assertEquals(List.of("create", "start", "resume", "pause", "stop", "restart", "start", "resume",
                "result 7", "back", "pause", "stop", "destroy"), seen);
        // No SDK dialog open: pause reports the switch-out and resume the switch-in.
        assertEquals(List.of("SwitchIn onResume", "SwitchOut onPause", "SwitchIn onResume", "SwitchOut onPause"),
                switchesSince(count));
    }

    @Test
    public void withAnSdkDialogOpen_stopAndRestartReportTheSwitches_withThePlayerState() throws Exception {
        GameTestSupport.start();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).setup();
        // The count is taken after setup, so setup's own SwitchIn onResume is left out.
        int count = OrionAPI.getReportedEvents().size();
        // The finally undoes this dialog and player state, so later tests in the sandbox see
        // neither.
        BaseDialog.setCurrentDialog(3, 0);
        ReunionProxy.getInstance().setPlayerState(1);
        try {
            game.pause().stop().restart().resume();
        } finally {
            BaseDialog.resetCurrentDialog(0);
            ReunionProxy.getInstance().setPlayerState(0);
        }
        // With a dialog open, pause and resume report nothing, and stop and restart report with
        // the player state (1) appended.
        assertEquals(List.of("SwitchOut onStop 1", "SwitchIn onRestart 1"), switchesSince(count));
    }

    @Test
    public void aGameActivityCreatedAfterTheFirstIsDestroyed_isTheInstanceTheBridgeUses() throws Exception {
        Robolectric.buildActivity(GameActivity.class).setup().pause().stop().destroy();
        GameActivity again = Robolectric.buildActivity(GameActivity.class).setup().get();
        // The bridge's static instance must point to the newer activity, not to the destroyed one.
        assertSame(again, GameActivity.instance);
    }

    /** Presses back in a fresh game; returns the exit dialog after checking Unity heard "open". */
    private static AlertDialog pressBack() throws Exception {
        GameTestSupport.start();
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        int mark = GameTestSupport.mark();
        // onKeyUp must return true, meaning GameActivity consumed the back key.
        assertTrue(game.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        // Unity hears "open" before the exit dialog is checked.
        assertEquals("open", GameTestSupport.awaitUnity(mark, "OnExitGame"));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(exit.isShowing());
        return exit;
    }

    @Test
    public void theBackKeyOpensTheExitDialog_confirmReportsTheExitAndKillsTheProcessHalfASecondLater() throws Exception {
        AlertDialog exit = pressBack();
        int count = OrionAPI.getReportedEvents().size();
        // Confirming reports AppExit, and the kill is scheduled on the main looper rather than
        // done right away.
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        GameTestSupport.idle();
        assertTrue(namesSince(count).contains("AppExit"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        // Robolectric's Process.killProcess only records the pid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void cancellingTheExitDialogTellsUnity() throws Exception {
        AlertDialog exit = pressBack();
        int mark = GameTestSupport.mark();
        int count = OrionAPI.getReportedEvents().size();
        // Cancelling tells Unity "cancel", reports no AppExit and kills nothing.
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals("cancel", GameTestSupport.awaitUnity(mark, "OnExitGame"));
        assertFalse(namesSince(count).contains("AppExit"));
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
    }
}
