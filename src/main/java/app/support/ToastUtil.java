/*
 * Shows short messages as toasts on the UI thread, reusing one shared Toast so that a new message
 * replaces the one on screen.
 */
package app.support;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastUtil {
    private static Toast toast;

    public static void showToastRes(Context context, int resId) {
        showToast(context, context.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(final Context context, final String str, final int duration) {
        showToastGravity(context, str, duration, Gravity.CENTER);
    }

    public static void showToastGravity(final Context context, final String str, final int duration, final int gravity) {
        // The context must be an Activity because it is cast to one for runOnUiThread. A blank
        // message shows nothing.
        if ((context == null) || (str.trim().isEmpty())) return;
        Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            @SuppressLint("ShowToast")
            public void run() {
                // The Toast is created once, from the application context so that it keeps no
                // Activity alive. Later calls change only its text, duration and gravity.
                if (toast == null){
                    toast = Toast.makeText(context.getApplicationContext(),"", duration);
                }
                // A gravity of 0 keeps whatever position the shared Toast already has.
                if(gravity != 0) {
                    toast.setGravity(gravity, 0, 0);
                }
                toast.setText(str);
                toast.setDuration(duration);
                toast.show();
            }
        });
    }
}
