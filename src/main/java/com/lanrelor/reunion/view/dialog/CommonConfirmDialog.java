/*
 * A message with up to two buttons. The first button answers onFinish(false), the second
 * onFinish(true); closing with back answers false, like the first button.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.lanrelor.reunion.core.listener.FlagListener;

/**
 * 通用确认对话框
 */
public class CommonConfirmDialog extends BaseDialog {

    private final FlagListener listener;
    private final String title;
    private final String msg;
    private final boolean showBtn1;
    private final String btnText1;
    private final boolean showBtn2;
    private final String btnText2;
    /**
     * When false, back does nothing and onCancel never runs, so only a shown button can answer the
     * listener.
     */
    private final boolean cancelable;

    /**
     * @param title      标题(null时不显示)
     * @param msg        内容
     * @param showBtn1   是否显示按钮1
     * @param btnText1   按钮1文字
     * @param showBtn2   是否显示按钮2
     * @param btnText2   按钮2文字
     * @param cancelable 是否可返回键关闭
     */
    public CommonConfirmDialog(Activity activity, FlagListener listener, String title, String msg,
                               boolean showBtn1, String btnText1, boolean showBtn2, String btnText2, boolean cancelable) {
        super(activity);
        this.listener = listener;
        this.title = title;
        this.msg = msg;
        this.showBtn1 = showBtn1;
        this.btnText1 = btnText1;
        this.showBtn2 = showBtn2;
        this.btnText2 = btnText2;
        this.cancelable = cancelable;
    }

    @Override
    protected AlertDialog create() {
        // The cancel listener fires only on back, because cancelling needs cancelable and outside
        // touches are turned off below. A dismiss() call from BaseDialog is not a cancel, so it
        // answers nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(msg)
                .setCancelable(cancelable)
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        listener.onFinish(false);
                    }
                });
        // Button 1 takes the negative slot and answers false; button 2 takes the positive slot and
        // answers true. Either one can be hidden on its own.
        if (showBtn1) {
            builder.setNegativeButton(btnText1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onFinish(false);
                }
            });
        }
        if (showBtn2) {
            builder.setPositiveButton(btnText2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    listener.onFinish(true);
                }
            });
        }
        // With both buttons hidden and cancelable false, the user cannot close the dialog and the
        // listener is never called; only a dismiss() call removes it.
        AlertDialog alertDialog = builder.create();
        // Set on the built dialog, so touching outside neither closes it nor counts as a no.
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }
}
