/*
 * Robolectric tests of PermissionDialog and LogoutDialog. Each dialog is shown on a fresh
 * activity, the main looper is idled, and the latest AlertDialog is then driven directly. A
 * listener records each callback as a word in calls, so a test checks which callbacks ran, and in
 * what order, by the list's text. The permission flag is set to 0 in ReunionPrefs before and after
 * every test so that no agreement carries over between tests.
 */
package dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.lanrelor.reunion.core.helper.PermissionHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.ReunionPermissionListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import app.support.ReunionPrefs;

@RunWith(RobolectricTestRunner.class)
public class PermissionDialogTest {

    private Activity activity;
    private final List<String> calls = new ArrayList<>();

    private final ReunionPermissionListener listener = new ReunionPermissionListener() {
        @Override
        public void onAgree() {
            calls.add("agree");
        }

        @Override
        public void onRefuse() {
            calls.add("refuse");
        }

        @Override
        public void hasAgreed() {
            calls.add("hasAgreed");
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ReunionPrefs is given the activity before putValue, which is the order these tests keep.
        ReunionPrefs.init(activity);
        ReunionPrefs.putValue("reunionPermissionFlag", 0);
    }

    @After
    public void tearDown() {
        ReunionPrefs.putValue("reunionPermissionFlag", 0);
    }

    /**
     * The looper is idled before the latest AlertDialog is fetched.
     */
    private AlertDialog showLatest() {
        new PermissionDialog(activity, listener).show();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backKeyRefuses_andStoresNoFlag() {
        // Closing with the back key counts as a refusal: only onRefuse runs, and PermissionHelper
        // still reports no flag set.
        showLatest().onBackPressed();
        idle();
        assertFalse(PermissionHelper.isPermissionFlagSet());
        assertEquals("[refuse]", calls.toString());
    }

    @Test
    public void logoutDialog_showsNoticeWithoutAnsweringListener() {
        new LogoutDialog(activity, new ReunionListener() {
            @Override
            public void onSuccess() {
                calls.add("success");
            }

            @Override
            public void onFailed(String reason) {
                calls.add("failed");
            }
        }).show();
        idle();
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog is told apart by its expected title.
        assertEquals("账号已注销", Shadows.shadowOf(shown).getTitle().toString());
        shown.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(shown.isShowing());
        // The positive button only closes the notice; neither onSuccess nor onFailed runs.
        assertTrue(calls.isEmpty());
    }
}
