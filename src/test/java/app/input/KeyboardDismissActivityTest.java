/*
 * Checks with Robolectric that a KeyboardDismissActivity keeps the soft keyboard up when a touch
 * lands on its focused EditText and hides it when a touch lands elsewhere. FormActivity supplies a
 * one-field layout and down builds ACTION_DOWN events. The test focuses the field and shows the
 * keyboard, then dispatches two touches at window coordinates taken from the field's position.
 */
package app.input;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class KeyboardDismissActivityTest {

    public static class FormActivity extends KeyboardDismissActivity {
        EditText input;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout root = new FrameLayout(this);
            input = new EditText(this);
            // The field is 300 by 50 pixels, so an offset of 10,10 from its window origin lands
            // inside it and 10,400 lands well below it.
            root.addView(input, new FrameLayout.LayoutParams(300, 50));
            setContentView(root);
        }
    }

    private static MotionEvent down(float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same instant and meta state is 0; only the action and
        // the coordinates matter to the activity.
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0);
    }

    @Test
    public void touchDownOutsideFocusedEditText_hidesKeyboard_insideKeepsIt() {
        FormActivity activity = Robolectric.buildActivity(FormActivity.class).setup().visible().get();
        activity.input.requestFocus();
        // Robolectric's activity reports the focus it is told, not the window's.
        Shadows.shadowOf(activity).setCurrentFocus(activity.input);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(activity.input, 0);
        int[] at = new int[2];
        activity.input.getLocationInWindow(at);

        activity.dispatchTouchEvent(down(at[0] + 10, at[1] + 10));
        assertTrue(Shadows.shadowOf(imm).isSoftInputVisible());

        activity.dispatchTouchEvent(down(at[0] + 10, at[1] + 400));
        assertFalse(Shadows.shadowOf(imm).isSoftInputVisible());
    }
}
