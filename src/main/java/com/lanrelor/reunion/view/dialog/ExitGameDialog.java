/*
 * Asks whether to leave the game. Confirm answers onConfirm; cancel and back answer onCancel.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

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
        // The method references bind listener when create runs on the UI thread. choice wires
        // onConfirm to the positive button, and onCancel to both the negative button and back;
        // touching outside does nothing.
        return choice(new AlertDialog.Builder(activity)
                        .setTitle(text("rn_exit_title"))
                        .setMessage(text("rn_exit_msg")),
                text("rn_dialog_ok"), listener::onConfirm, text("rn_dialog_cancel"), listener::onCancel);
    }
}
