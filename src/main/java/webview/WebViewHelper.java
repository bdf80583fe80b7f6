/*
 * Opens a web page inside the game: a full-screen dialog holding a WebView, with an optional top
 * bar whose close button shuts it. Back also closes it. Links open in the same WebView.
 */
package webview;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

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
        if (activity == null || activity.isFinishing()) {
            ReunionLog.error("openWebView fail, activity is null or finishing!");
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                createDialog(activity, url, clickBgColor, hasTitleNav).show();
            }
        });
    }

    private static Dialog createDialog(Activity activity, String url, int clickBgColor, boolean hasTitleNav) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        final WebView webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());

        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        if (hasTitleNav) {
            int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
            TextView close = new TextView(activity);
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
        content.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        dialog.setContentView(content);
        dialog.setCancelable(true);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                webView.destroy();
            }
        });
        webView.loadUrl(url);
        return dialog;
    }
}
