/*
 * Asks whether to leave the game. Confirm answers onConfirm; cancel and back answer onCancel.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.reunion.core.listener.ReunionExitGameListener;

/**
 * 退出游戏对话框
 */
public class ExitGameDialog extends BaseDialog {

    private final ReunionExitGameListener listener;

    public ExitGameDialog(Activity activity, ReunionExitGameListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    protected AlertDialog create() {
        AlertDialog alertDialog = new AlertDialog.Builder(activity)
                .setTitle(text("rn_exit_title"))
                .setMessage(text("rn_exit_msg"))
                .setPositiveButton(text("rn_dialog_ok"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onConfirm();
                    }
                })
                .setNegativeButton(text("rn_dialog_cancel"), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        listener.onCancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onCancel();
                    }
                })
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }
}
