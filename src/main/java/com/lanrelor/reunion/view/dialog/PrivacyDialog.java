/*
 * The user agreement and privacy policy notice. It lists the agreement links from the app config;
 * a tap opens the page in a web view over the dialog. Agree answers onAgree; refuse and back answer
 * onRefuse. Recording the accepted version is left to the caller.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;
import com.lanrelor.reunion.utils.CommonUtil;

import org.json.JSONObject;

import webview.WebViewHelper;

/**
 * 用户协议与隐私政策对话框
 */
public class PrivacyDialog extends BaseDialog {

    /**
     * App config keys of the links shown, each with the string resource of its label.
     */
    private static final String[][] LINKS = {
            {"userAgreement", "rn_privacy_user_agreement"},
            {"privacyPolicy", "rn_privacy_policy"},
            {"shareSdkUrl", "rn_privacy_share_sdk"},
            {"childProtectUrl", "rn_privacy_child_protect"},
            {"personalInfoUrl", "rn_privacy_personal_info"},
    };

    private final ReunionPrivacyListener listener;

    public PrivacyDialog(Activity activity, ReunionPrivacyListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected AlertDialog create() {
        return choice(new AlertDialog.Builder(activity)
                        .setTitle(text("rn_privacy_title"))
                        .setView(createContent()),
                text("rn_dialog_agree"), listener::onAgree, text("rn_dialog_refuse"), listener::onRefuse);
    }

    private View createContent() {
        int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setPadding(padding, padding / 2, padding, 0);

        TextView message = new TextView(activity);
        message.setText(text("rn_privacy_msg"));
        content.addView(message);

        JSONObject appConfig = AppInfoHelper.getAppConfig();
        for (String[] link : LINKS) {
            final String url = appConfig.optString(link[0]);
            if (CommonUtil.isBlank(url)) {
                continue;
            }
            TextView linkView = new TextView(activity);
            linkView.setText(String.format("《%s》", text(link[1])));
            linkView.setTextColor(Color.rgb(0x1E, 0x88, 0xE5));
            linkView.setPadding(0, padding / 2, 0, 0);
            linkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebViewHelper.openWebView(activity, url, null, Color.WHITE, null, true);
                }
            });
            content.addView(linkView);
        }
        return content;
    }
}
