/*
 * Shows each SDK dialog on a Robolectric activity, presses a button or back, and records which
 * listener callbacks run in the shared calls list, whose order is what the tests assert. The main
 * looper is idled after showing and after pressing, so dialog work posted to it has run before the
 * checks. PayConfirmDialog reports through PayHelper's static payListener, which the test swaps in
 * by reflection and restores in finally.
 */
package com.lanrelor.reunion.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.lanrelor.reunion.core.constant.AddictLimitType;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.PayHelper;
import com.lanrelor.reunion.core.listener.FlagListener;
import com.lanrelor.reunion.core.listener.ReunionExitGameListener;
import com.lanrelor.reunion.core.listener.ReunionPayListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private Activity activity;
    /**
     * A new list for each test instance; every listener built below appends to it.
     */
    private final List<String> calls = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Shows the dialog, then presses the given button (or back when which is 0). */
    private AlertDialog showAndPress(BaseDialog dialog, int which) {
        dialog.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shown.isShowing());
        // which is 0 for back, otherwise a DialogInterface button constant such as
        // BUTTON_NEGATIVE.
        if (which == 0) {
            shown.onBackPressed();
        } else {
            shown.getButton(which).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Every press must close the dialog, whichever choice it was.
        assertFalse(shown.isShowing());
        return shown;
    }

    /** Back is a choice too: each dialog answers it with its refusal, which the job tests don't press. */
    @Test
    public void back_answersEachDialogsListenerWithItsRefusal() {
        showAndPress(new CommonConfirmDialog(activity, new FlagListener() {
            @Override
            public void onFinish(boolean flag) {
                calls.add("finish:" + flag);
            }
        }, null, "msg", true, "取消", true, "确定", true), 0);
        showAndPress(new ExitGameDialog(activity, new ReunionExitGameListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        }), 0);
        showAndPress(new PrivacyDialog(activity, privacyListener()), 0);
        showAndPress(new AddictLimitDialog(activity, payListener()), 0);
        // The order follows the shows above: the confirm dialog finishes with false, the exit
        // dialog cancels, the privacy dialog refuses and the limit dialog reports OTHER.
        assertEquals("[finish:false, cancel, refuse, addictLimit:OTHER]", calls.toString());
    }

    @Test
    public void privacyDialog_linkOpensThePage() {
        new PrivacyDialog(activity, privacyListener()).show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // Finds the agreement link by its exact text anywhere in the dialog's views and clicks it.
        find(shown.getWindow().getDecorView(), v -> v instanceof TextView && "《用户协议》".contentEquals(((TextView) v).getText())).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The click opens another dialog with a WebView, whose last loaded URL must be the
        // userAgreement value of the app config.
        WebView page = (WebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals(AppInfoHelper.getAppConfig().optString("userAgreement"), Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void payConfirmDialog_notDoneAndBackCancel_andTheStaticDismissesCloseOpenOnes() throws Exception {
        // payListener is a private static of PayHelper; the saved value is put back in finally so
        // other tests keep it.
        Field field = PayHelper.class.getDeclaredField("payListener");
        field.setAccessible(true);
        Object saved = field.get(null);
        field.set(null, payListener());
        try {
            showAndPress(new PayConfirmDialog(activity), DialogInterface.BUTTON_NEGATIVE);
            showAndPress(new PayConfirmDialog(activity), 0);
            // Negative and back must both give onCancel.
            assertEquals("[cancel, cancel]", calls.toString());

            AlertDialog first = show(new PayConfirmDialog(activity));
            AlertDialog second = show(new PayConfirmDialog(activity));
            // Only the most recently shown dialog is closed, so the first stays open.
            PayConfirmDialog.dismissDialog();
            assertTrue(first.isShowing());
            assertFalse(second.isShowing());
            AlertDialog third = show(new PayConfirmDialog(activity));
            // Closes every dialog still open, including the first one that dismissDialog left.
            PayConfirmDialog.dismissAll();
            assertFalse(first.isShowing());
            assertFalse(third.isShowing());
        } finally {
            field.set(null, saved);
        }
    }

    private AlertDialog show(BaseDialog dialog) {
        dialog.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ReunionPrivacyListener privacyListener() {
        return new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onRefuse() {
                calls.add("refuse");
            }
        };
    }

    private ReunionPayListener payListener() {
        return new ReunionPayListener() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onError(String message) {
                calls.add("error");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }

            @Override
            public void onDealing() {
                calls.add("dealing");
            }

            @Override
            public void onAddictLimit(AddictLimitType type) {
                calls.add("addictLimit:" + type);
            }
        };
    }

    /** The first view under root, depth first, that the test accepts. */
    private static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
