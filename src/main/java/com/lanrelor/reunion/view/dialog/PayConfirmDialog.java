/*
 * Shown when the player comes back to the game while a payment is pending. It asks whether the
 * payment finished: yes has the back-end's order status checked first, and only a paid order goes
 * to the channel pay listener's onSuccess (an unpaid one to its onError); no and back go to its
 * onCancel. The open instances are kept in a static list so that a pay
 * result or the activity stop can close them.
 */
package com.lanrelor.reunion.view.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.lanrelor.reunion.core.helper.OrderPollHelper;
import com.lanrelor.reunion.core.helper.PayHelper;
import com.lanrelor.reunion.core.helper.PayInfoHelper;

import java.util.ArrayList;
import java.util.List;

import callback.OrderResultCallback;

/**
 * 支付结果确认对话框
 */
public class PayConfirmDialog extends BaseDialog {

    /**
     * Instances shown and not yet dismissed, oldest first.
     */
    private static final List<PayConfirmDialog> openDialogs = new ArrayList<>();

    public PayConfirmDialog(Activity activity) {
        super(activity);
    }

    /**
     * Closes every open confirmation.
     */
    public static void dismissAll() {
        for (PayConfirmDialog payConfirmDialog : new ArrayList<>(openDialogs)) {
            payConfirmDialog.dismiss();
        }
        openDialogs.clear();
    }

    /**
     * Closes the confirmation shown last.
     */
    public static void dismissDialog() {
        if (!openDialogs.isEmpty()) {
            openDialogs.remove(openDialogs.size() - 1).dismiss();
        }
    }

    @Override
    protected AlertDialog create() {
        openDialogs.add(this);
        return choice(new AlertDialog.Builder(activity)
                        .setTitle(text("rn_pay_confirm_title"))
                        .setMessage(text("rn_pay_confirm_msg"))
                        .setOnDismissListener(d -> openDialogs.remove(this)),
                text("rn_pay_confirm_done"), this::checkOrder,
                text("rn_pay_confirm_undone"), () -> PayHelper.getPayListener().onCancel());
    }

    /**
     * The player says the pay is done: only the back-end's paid status makes it a success.
     */
    private void checkOrder() {
        PayInfoHelper.CurrentPayInfo payInfo = PayInfoHelper.getCurrentPayInfo();
        if (payInfo == null) {
            // The channel has answered meanwhile.
            return;
        }
        OrderPollHelper.pollOrderStatus(new OrderResultCallback() {
            @Override
            public void onSuccess() {
                PayHelper.getPayListener().onSuccess();
            }

            @Override
            public void onFail(int ret, String msg) {
                PayHelper.getPayListener().onError(msg);
            }
        }, payInfo.getOrderInfo().getAppOrderNo());
    }
}
