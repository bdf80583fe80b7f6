/*
 * Opens a web page inside the game: a full-screen dialog holding a WebView, with an optional top
 * bar whose close button shuts it. Back also closes it. Links open in the same WebView. openUrl
 * turns the screen to the orientation given while the page shows.
 */
package webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.listener.ReunionWebViewListener;
import com.lanrelor.reunion.utils.ReunionLog;

import org.json.JSONObject;

/**
 * WebView工具类
 */
public class WebViewHelper {

    /**
     * 打开WebView
     *
     * @param activity     上下文
     * @param url          地址
     * @param listener     点击事件
     * @param clickBgColor 顶部栏背景色
     * @param paramJson    custom参数
     * @param hasTitleNav  是否显示顶部栏(含关闭按钮)
     */
    public static void openWebView(final Activity activity, final String url, ReunionWebViewListener listener,
                                   final int clickBgColor, JSONObject paramJson, final boolean hasTitleNav) {
        // Keeps the current screen orientation; clickBgColor colours the close bar, which appears
        // only when hasTitleNav is true.
        show(activity, url, clickBgColor, hasTitleNav, null);
    }

    /**
     * 按指定方向打开WebView, 顶部栏为默认颜色
     *
     * @param screenOrientation Orientation的值(PORT 1, LAND 2), 其他值不改变屏幕方向
     */
    public static void openUrl(Activity activity, String url, ReunionWebViewListener listener,
                               int screenOrientation, JSONObject paramJson, boolean hasTitleNav) {
        // A null result from getValue passes null on, so show keeps the orientation; any other
        // value that is not LAND, such as PORT, requests portrait.
        Orientation orientation = Orientation.getValue(screenOrientation);
        Integer requested = orientation == null ? null : orientation == Orientation.LAND
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // This path always uses a white close bar.
        show(activity, url, Color.WHITE, hasTitleNav, requested);
    }

    /** Shows the page; a requested orientation holds until the dialog closes. */
    private static void show(final Activity activity, final String url, final int clickBgColor,
                             final boolean hasTitleNav, final Integer requestedOrientation) {
        // Checked before posting to skip work for a dead activity, and again inside the posted
        // task because the activity may start finishing before it runs.
        if (activity == null || activity.isFinishing()) {
            ReunionLog.error("openWebView fail, activity is null or finishing!");
            return;
        }
        // Dialogs and WebViews must be built on the UI thread, so callers may call from any
        // thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                createDialog(activity, url, clickBgColor, hasTitleNav, requestedOrientation).show();
            }
        });
    }

    private static Dialog createDialog(final Activity activity, String url, int clickBgColor, boolean hasTitleNav,
                                       final Integer requestedOrientation) {
        // A full-screen theme without a title bar, so the page covers the game.
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final WebView webView = new WebView(activity);
        // JavaScript and DOM storage are on so pages that rely on scripts and web storage work.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (hasTitleNav) {
            // 12 dp converted to pixels; e.g. density 2.0 gives 24 px of padding on each side.
            int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
            TextView close = new TextView(activity);
            // The label is looked up by resource name at run time, so the string rn_webview_close
            // must exist in the app's resources.
            close.setText(activity.getString(RViewHelper.getStringIdByName("rn_webview_close")));
            close.setGravity(Gravity.CENTER_VERTICAL);
            close.setPadding(padding, padding, padding, padding);
            close.setBackgroundColor(clickBgColor);
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            content.addView(close, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Height 0 with weight 1 lets the WebView fill whatever space the close bar leaves.
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        dialog.setContentView(content);
        // Cancelable lets the Back key dismiss the dialog, which runs the same cleanup as the
        // close button.
        dialog.setCancelable(true);
        // Saved before any change so the dismiss listener can restore the earlier request.
        final int previousOrientation = activity.getRequestedOrientation();
        if (requestedOrientation != null) {
            activity.setRequestedOrientation(requestedOrientation);
        }
        // Every way of closing passes here: the WebView is destroyed, and a changed orientation is
        // put back.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webView.destroy();
                if (requestedOrientation != null) {
                    activity.setRequestedOrientation(previousOrientation);
                }
            }
        });
        // Loading starts before the dialog is shown; show displays it right after this returns.
        webView.loadUrl(url);
        return dialog;
    }
}
