package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/**
 * ReunionSDK.openWebView (with the close bar) and GaiaCommon.openWebView show the page in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    private static LinearLayout content(Dialog dialog) {
        return (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void sdkWebView_loadsThePage_andItsCloseBarDismisses() throws Exception {
        GameActivity activity = GameTestSupport.start();
        ReunionSDK.openWebView(activity, "https://example.com/notice", null, new JSONObject());
        GameTestSupport.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = (WebView) content(dialog).getChildAt(1);
        assertEquals("https://example.com/notice", Shadows.shadowOf(page).getLastLoadedUrl());
        content(dialog).getChildAt(0).performClick();
        GameTestSupport.idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commonWebView_withoutTitleNav_showsOnlyThePage_andBackCloses() throws Exception {
        GameActivity activity = GameTestSupport.start();
        GaiaCommon.openWebView(activity, "https://example.com/event", null, Color.RED, null, false);
        GameTestSupport.idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, content(dialog).getChildCount());
        assertEquals("https://example.com/event", Shadows.shadowOf((WebView) content(dialog).getChildAt(0)).getLastLoadedUrl());
        dialog.onBackPressed();
        GameTestSupport.idle();
        assertFalse(dialog.isShowing());
    }
}
