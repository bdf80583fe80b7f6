/*
 * Base of the SDK dialogs, plus the static record of which SDK page is open. The page numbers come
 * from the game's page events (OrionHelper); 0 means no SDK page, and the lifecycle hooks use that
 * to decide which of them reports the switch out and in.
 * An instance builds its AlertDialog on the activity's UI thread, so a dialog may be shown from a
 * network callback. A null or finishing activity shows nothing.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.utils.ReunionLog;

public abstract class BaseDialog {

    /**
     * Close type that returns to the page recorded before the current one.
     */
    private static final int CLOSE_TYPE_BACK = 1;

    private static int currentDialog;

    private static int preDialog;

    protected final Activity activity;

    protected AlertDialog dialog;

    protected BaseDialog(Activity activity) {
        this.activity = activity;
    }

    public static int getCurrentDialog() {
        return currentDialog;
    }

    public static void setCurrentDialog(int page, int prePage) {
        currentDialog = page;
        preDialog = prePage;
    }

    /**
     * A back close returns to the previous page; any other close type leaves no SDK page open.
     */
    public static void resetCurrentDialog(int closeType) {
        currentDialog = closeType == CLOSE_TYPE_BACK ? preDialog : 0;
        preDialog = 0;
    }

    /**
     * 展示对话框
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            ReunionLog.error(String.format("%s show fail, activity is null or finishing!", getClass().getSimpleName()));
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                dialog = create();
                dialog.show();
            }
        });
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Builds the dialog; runs on the UI thread.
     */
    protected abstract AlertDialog create();

    /**
     * Adds the two buttons to the builder: the first answers yes, the second and back answer no.
     * Touching outside the dialog does not close it.
     */
    protected AlertDialog choice(AlertDialog.Builder builder, String yesText, final Runnable yes, String noText, final Runnable no) {
        AlertDialog alertDialog = builder
                .setPositiveButton(yesText, (d, which) -> yes.run())
                .setNegativeButton(noText, (d, which) -> no.run())
                .setOnCancelListener(d -> no.run())
                .create();
        alertDialog.setCanceledOnTouchOutside(false);
        return alertDialog;
    }

    protected String text(String name) {
        return activity.getString(RViewHelper.getStringIdByName(name));
    }
}
