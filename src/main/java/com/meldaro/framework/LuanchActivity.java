/*
 * Launch activity that starts the game only after two consents. It fixes portrait orientation
 * through ReunionSDK and runs checkPrivacy. On agreement, or when consent was already given, it
 * opens the channel privacy dialog. Agreeing there starts GameActivity and finishes this activity,
 * and refusing either dialog just finishes it. A static helper requests runtime permissions across
 * API levels.
 */
package com.meldaro.framework;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.Orientation;
import com.lanrelor.reunion.core.listener.CheckPrivacyListener;
import com.lanrelor.reunion.core.listener.ReunionPrivacyListener;

public class LuanchActivity extends Activity {

    /**
     * Set to true when checkPrivacy reports that consent was already given.
     */
    private boolean hasRequestPermission = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i("gaia", "lunch create: ===========");
        // The orientation is set before the privacy dialogs, so they appear in portrait.
        ReunionSDK.setAppOrientation(this, Orientation.PORT);

        checkPrivacy();
    }


    //1.1 隐私协议
    private void checkPrivacy() {
        // The listener tells a fresh agreement (onAgree) apart from consent given earlier
        // (hasAgreed). Both lead to openChannelPrivacy.
        ReunionSDK.checkPrivacy(this, new CheckPrivacyListener() {
            @Override
            public void onAgree() {
                Log.i("gaia", "checkPrivacy onAgree: ");
                openChannelPrivacy();
            }

            @Override
            public void onRefuse() {
                Log.i("gaia", "checkPrivacy onRefuse: ");
                // A refusal closes the launcher, so GameActivity is never started.
                finish();

            }

            @Override
            public void hasAgreed(){

                hasRequestPermission = true;
                Log.i("gaia", "checkPrivacy hasAgreed: ");
                openChannelPrivacy();



            }
        });
    }

    //1.2  用户协议
    private void openChannelPrivacy(){

        ReunionSDK.openChannelPrivacy(this, new ReunionPrivacyListener() {
            @Override
            public void onAgree() {
                Log.i("gaia", "openChannelPrivacy onAgree: ");
                // The game starts only after both dialogs are agreed to.
                startUnityIntent();
            }

            @Override
            public void onRefuse() {
                Log.i("gaia", "openChannelPrivacy onRefuse: ");
                finish();
            }
        });

    }



    /**
     * Requests permissions on any API level. On M and above the system asks the user. Below M,
     * permissions are fixed at install, so the current state is reported back instead. On pre-M,
     * an activity that does not implement OnRequestPermissionsResultCallback gets no result at
     * all.
     */
    @SuppressLint("RestrictedApi")
    public static void requestPermissions(@NonNull final Activity activity,
                                          @NonNull final String[] permissions, @IntRange(from = 0) final int requestCode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Lets an activity that implements the validator check the request code before the
            // system call.
            if (activity instanceof ActivityCompat.RequestPermissionsRequestCodeValidator) {
                ((ActivityCompat.RequestPermissionsRequestCodeValidator) activity)
                        .validateRequestPermissionsRequestCode(requestCode);
            }
            activity.requestPermissions(permissions, requestCode);
        } else if (activity instanceof ActivityCompat.OnRequestPermissionsResultCallback) {
            // The pre-M result is posted, not delivered inline, so the callback arrives later, as
            // a real request's would.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {

                    final int[] grantResults = new int[permissions.length];
                    PackageManager packageManager = activity.getPackageManager();
                    String packageName = activity.getPackageName();

                    final int permissionCount = permissions.length;
                    for (int i = 0; i < permissionCount; i++) {
                        // Each entry holds checkPermission's result in the same index order as
                        // permissions.
                        grantResults[i] = packageManager.checkPermission(permissions[i], packageName);
                    }

                    ((ActivityCompat.OnRequestPermissionsResultCallback) activity).onRequestPermissionsResult(
                            requestCode, permissions, grantResults);
                }
            });
        }
    }

    // 游戏客户端
    private  void startUnityIntent(){
        Log.d("MainActivity", "start unity activity");
        // An explicit intent starts the Unity host activity.
        Intent intent = new Intent(this, GameActivity.class);
        startActivity(intent);

        // Finishing here means the launcher is gone, so Back from the game does not return to the
        // consent screens.
        finish();
    }
}
