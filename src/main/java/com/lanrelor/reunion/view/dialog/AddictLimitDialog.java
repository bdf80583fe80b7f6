/*
 * Tells the payer that the anti-addiction rules block this recharge. However it is closed (the
 * button or back), the pay listener gets onAddictLimit once.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.listener.ReunionPayListener;

/**
 * 防沉迷充值限制提示
 */
public class AddictLimitDialog extends BaseDialog {

    private final ReunionPayListener listener;

    public AddictLimitDialog(Activity activity, ReunionPayListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected AlertDialog create() {
        // The dismiss listener runs however the dialog closes: the OK button (its click listener
        // is null, so it only closes the dialog), back, or a dismiss() call from BaseDialog. Each
        // of these paths answers the pay listener once.
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(text("rn_addict_limit_title"))
                .setMessage(text("rn_addict_limit_msg"))
                .setPositiveButton(text("rn_dialog_ok"), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // The limit type is always AddictLimitType.OTHER; no other type is chosen
                        // here.
                        listener.onAddictLimit(AddictLimitType.OTHER);
                    }
                })
                .create();
        // Touching outside does not close it, so the player must press OK or back.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }
}
