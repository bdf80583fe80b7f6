/*
 * The privacy notice opened on demand (GaiaPrivacy.openPrivacy, ReunionSDK.openPrivacy). It is the
 * same notice as PrivacyDialog; its callers record no privacy version.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;

import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

/**
 * 隐私协议对话框(主动打开)
 */
public class PrivacyNormalDialog extends PrivacyDialog {

    public PrivacyNormalDialog(Activity activity, ReunionPrivacyListener listener) {
        super(activity, listener);
    }
}
