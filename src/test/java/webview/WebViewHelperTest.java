package webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebViewHelperTest {

    private Dialog open(boolean hasTitleNav) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebViewHelper.openWebView(activity, "http://localhost:18480/privacy/user-agreement", null, Color.RED, null, hasTitleNav);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void openWebView_loadsUrl_andTitleBarCloseButtonDismisses() {
        Dialog dialog = open(true);
        assertTrue(dialog.isShowing());
        LinearLayout content = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        WebView webView = (WebView) content.getChildAt(1);
        assertEquals("http://localhost:18480/privacy/user-agreement", Shadows.shadowOf(webView).getLastLoadedUrl());

        content.getChildAt(0).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void openWebView_withoutTitleNav_showsOnlyThePage_andBackCloses() {
        Dialog dialog = open(false);
        LinearLayout content = (LinearLayout) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(1, content.getChildCount());
        assertTrue(content.getChildAt(0) instanceof WebView);

        dialog.onBackPressed();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
