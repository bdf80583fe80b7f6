/*
 * Opens pages through both web view entry points and inspects the dialog that is shown. content
 * and barColor dig into the dialog's content view and rely on its layout: the first child is the
 * bar and the second the WebView. Each test idles the main looper after opening and after closing,
 * so pending UI work runs before the checks. The SDK entry point is expected to change the screen
 * orientation and restore it on close, while the common one leaves the orientation alone.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lanrelor.reunion.core.constant.Orientation;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * ReunionSDK.openWebView (in the orientation given, with the close bar) and GaiaCommon.openWebView
 * (in its bar colour) show the page in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private static LinearLayout content(Dialog dialog) {
        // The root layout is the first child of the dialog's android.R.id.content frame.
        return (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static int barColor(Dialog dialog) {
        // Assumes the bar's background is a ColorDrawable; any other drawable makes this cast
        // throw.
        return ((ColorDrawable) content(dialog).getChildAt(0).getBackground()).getColor();
    }

    @Test
    public void sdkWebView_turnsTheScreenToTheOrientationGiven_untilItsCloseBarDismisses() throws Exception {
        GameActivity activity = GameTestSupport.start();
        // Saved so the test can check that closing restores it.
        int before = activity.getRequestedOrientation();
        // LAND is expected to become SCREEN_ORIENTATION_LANDSCAPE.
        ReunionSDK.openWebView(activity, "https://example.com/notice", null, Orientation.LAND.getOrientation(), new JSONObject());
        GameTestSupport.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // This entry point takes no colour argument, and its bar is expected to be white.
        assertEquals(Color.WHITE, barColor(dialog));
        WebView page = (WebView) content(dialog).getChildAt(1);
        assertEquals("https://example.com/notice", Shadows.shadowOf(page).getLastLoadedUrl());
        // Clicking the bar itself closes the dialog and puts the orientation back.
        content(dialog).getChildAt(0).performClick();
        GameTestSupport.idle();
        assertFalse(dialog.isShowing());
        assertEquals(before, activity.getRequestedOrientation());
    }

    @Test
    public void commonWebView_keepsItsBarColourAndTheOrientation_andBackCloses() throws Exception {
        GameActivity activity = GameTestSupport.start();
        int before = activity.getRequestedOrientation();
        // Color.RED is the bar colour expected back from barColor.
        GaiaCommon.openWebView(activity, "https://example.com/event", null, Color.RED, null, true);
        GameTestSupport.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(Color.RED, barColor(dialog));
        assertEquals(before, activity.getRequestedOrientation());
        assertEquals("https://example.com/event", Shadows.shadowOf((WebView) content(dialog).getChildAt(1)).getLastLoadedUrl());
        // The back key also dismisses the dialog.
        dialog.onBackPressed();
        GameTestSupport.idle();
        assertFalse(dialog.isShowing());
    }
}
