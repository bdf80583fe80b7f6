package com.lanrelor.reunion.view.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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
        if (which == 0) {
            shown.onBackPressed();
        } else {
            shown.getButton(which).performClick();
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown.isShowing());
        return shown;
    }

    @Test
    public void commonConfirmDialog_secondButtonConfirms_firstAndBackDecline() {
        FlagListener listener = new FlagListener() {
            @Override
            public void onFinish(boolean flag) {
                calls.add("finish:" + flag);
            }
        };
        showAndPress(new CommonConfirmDialog(activity, listener, null, "msg", true, "取消", true, "确定", true), DialogInterface.BUTTON_POSITIVE);
        showAndPress(new CommonConfirmDialog(activity, listener, null, "msg", true, "取消", true, "确定", true), DialogInterface.BUTTON_NEGATIVE);
        showAndPress(new CommonConfirmDialog(activity, listener, null, "msg", true, "取消", true, "确定", true), 0);
        assertEquals("[finish:true, finish:false, finish:false]", calls.toString());
    }

    @Test
    public void exitGameDialog_confirmAndCancelReachListener() {
        ReunionExitGameListener listener = new ReunionExitGameListener() {
            @Override
            public void onConfirm() {
                calls.add("confirm");
            }

            @Override
            public void onCancel() {
                calls.add("cancel");
            }
        };
        showAndPress(new ExitGameDialog(activity, listener), DialogInterface.BUTTON_POSITIVE);
        showAndPress(new ExitGameDialog(activity, listener), DialogInterface.BUTTON_NEGATIVE);
        showAndPress(new ExitGameDialog(activity, listener), 0);
        assertEquals("[confirm, cancel, cancel]", calls.toString());
    }

    @Test
    public void privacyDialog_linkOpensPage_agreeRefuseAndBackReachListener() {
        ReunionPrivacyListener listener = new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                calls.add("agree");
            }

            @Override
            public void onRefuse() {
                calls.add("refuse");
            }
        };
        new PrivacyDialog(activity, listener).show();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        find(shown.getWindow().getDecorView(), v -> v instanceof TextView && "《用户协议》".contentEquals(((TextView) v).getText())).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        WebView page = (WebView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), v -> v instanceof WebView);
        assertEquals(AppInfoHelper.getAppConfig().optString("userAgreement"), Shadows.shadowOf(page).getLastLoadedUrl());

        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        showAndPress(new PrivacyNormalDialog(activity, listener), DialogInterface.BUTTON_NEGATIVE);
        showAndPress(new PrivacyDialog(activity, listener), 0);
        assertEquals("[agree, refuse, refuse]", calls.toString());
    }

    @Test
    public void addictLimitDialog_okAndBackEachAnswerAddictLimitOnce() {
        ReunionPayListener listener = payListener();
        showAndPress(new AddictLimitDialog(activity, listener), DialogInterface.BUTTON_POSITIVE);
        showAndPress(new AddictLimitDialog(activity, listener), 0);
        assertEquals("[addictLimit:OTHER, addictLimit:OTHER]", calls.toString());
    }

    @Test
    public void payConfirmDialog_answersPayListener_andStaticDismissClosesOpenOnes() throws Exception {
        Field field = PayHelper.class.getDeclaredField("payListener");
        field.setAccessible(true);
        Object saved = field.get(null);
        field.set(null, payListener());
        try {
            showAndPress(new PayConfirmDialog(activity), DialogInterface.BUTTON_POSITIVE);
            showAndPress(new PayConfirmDialog(activity), DialogInterface.BUTTON_NEGATIVE);
            showAndPress(new PayConfirmDialog(activity), 0);
            assertEquals("[success, cancel, cancel]", calls.toString());

            AlertDialog first = show(new PayConfirmDialog(activity));
            AlertDialog second = show(new PayConfirmDialog(activity));
            PayConfirmDialog.dismissDialog();
            assertTrue(first.isShowing());
            assertFalse(second.isShowing());
            AlertDialog third = show(new PayConfirmDialog(activity));
            PayConfirmDialog.dismissAll();
            assertFalse(first.isShowing());
            assertFalse(third.isShowing());
        } finally {
            field.set(null, saved);
        }
    }

    @Test
    public void show_skipsFinishingActivity() {
        activity.finish();
        new ExitGameDialog(activity, null).show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void currentDialog_backCloseReturnsToPreviousPage_otherCloseClears() {
        BaseDialog.setCurrentDialog(5, 3);
        assertEquals(5, BaseDialog.getCurrentDialog());
        BaseDialog.resetCurrentDialog(1);
        assertEquals(3, BaseDialog.getCurrentDialog());
        BaseDialog.setCurrentDialog(5, 3);
        BaseDialog.resetCurrentDialog(0);
        assertEquals(0, BaseDialog.getCurrentDialog());
    }

    private AlertDialog show(BaseDialog dialog) {
        dialog.show();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return ShadowAlertDialog.getLatestAlertDialog();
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
