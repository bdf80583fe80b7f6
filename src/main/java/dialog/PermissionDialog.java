/*
 * The permissions notice. Once the player has agreed (the stored permission flag), show() answers
 * hasAgreed and shows nothing. Otherwise agree stores the flag and answers onAgree; refuse and
 * back answer onRefuse.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;
import com.lanrelor.reunion.view.dialog.BaseDialog;

/**
 * 权限说明对话框
 */
public class PermissionDialog extends BaseDialog {

    private final ReunionPermissionListener listener;

    public PermissionDialog(Activity activity, ReunionPermissionListener listener) {
        super(activity);
        this.listener = listener;
    }

    @Override
    public void show() {
        if (PermissionHelper.isPermissionFlagSet()) {
            listener.hasAgreed();
            return;
        }
        super.show();
    }

    @Override
    protected AlertDialog create() {
        return choice(new AlertDialog.Builder(activity)
                        .setTitle(text("rn_permission_title"))
                        .setMessage(text("rn_permission_msg")),
                text("rn_dialog_agree"), () -> {
                    PermissionHelper.savePermissionFlag();
                    listener.onAgree();
                }, text("rn_dialog_refuse"), listener::onRefuse);
    }
}
