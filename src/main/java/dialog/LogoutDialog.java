/*
 * Tells the player that the account was deleted, with the deletion code from the server, and an
 * OK button. The caller has already answered its listener before showing this, so the dialog does
 * not call it.
 */
package dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanrelor.reunion.core.helper.RViewHelper;
import com.lanrelor.reunion.core.helper.UserDeleteHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.utils.CommonUtil;
import com.lanrelor.reunion.view.dialog.BaseDialog;

/**
 * 账号注销完成提示
 */
public class LogoutDialog extends BaseDialog {

    public LogoutDialog(Activity activity, ReunionListener listener) {
        super(activity);
    }

    @Override
    protected AlertDialog create() {
        String msg = text("rn_logout_msg");
        String code = UserDeleteHelper.getDeleteUserCode();
        if (CommonUtil.isNotBlank(code)) {
            msg = msg + "\n" + activity.getString(RViewHelper.getStringIdByName("rn_logout_code"), code);
        }
        return new AlertDialog.Builder(activity)
                .setTitle(text("rn_logout_title"))
                .setMessage(msg)
                .setPositiveButton(text("rn_dialog_ok"), null)
                .create();
    }
}
