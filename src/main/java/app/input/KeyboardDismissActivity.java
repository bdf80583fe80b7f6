/*
 * Hides the soft keyboard when a touch goes down outside the EditText that has focus.
 * dispatchTouchEvent checks each ACTION_DOWN with isTouchOutside. On a hit outside, it clears that
 * view's focus and passes its window token to hideKeyboard. The event is then always passed on.
 * findViewByName looks up views by resource name through RViewHelper.
 */
package app.input;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.lanrelor.reunion.core.helper.RViewHelper;

public class KeyboardDismissActivity extends Activity {
    protected <T extends View> T findViewByName(String name) {
        return findViewById(RViewHelper.getViewIdByName(name));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(IBinder token) {
        // A view that is not attached to a window has no token, so there is nothing to hide.
        if (token == null) return;
        InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (manager != null)
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // isTouchOutside returns false for a null or non-EditText view, so v is always a
            // non-null EditText when the next two lines run.
            if (isTouchOutside(v, ev)) {
                v.clearFocus();
                hideKeyboard(v.getWindowToken());
            }
        }
        // The event is forwarded even after the keyboard is dismissed, so the touched view still
        // gets the press.
        return super.dispatchTouchEvent(ev);
    }

    private boolean isTouchOutside(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = {0, 0};
            v.getLocationInWindow(location);
            // Builds the view's window-space rectangle. For example, an EditText at (100, 200)
            // sized 300x50 spans x 100..400 and y 200..250. The comparisons are strict, so a touch
            // exactly on an edge counts as outside.
            int left = location[0], top = location[1], bottom = top + v.getHeight(), right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}
