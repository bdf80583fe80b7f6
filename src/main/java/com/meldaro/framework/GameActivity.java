/*
 * Hosts the Unity player as the app's main activity and connects it to native helpers. onCreate
 * sets the static instance that other classes reach, prepares WebView storage for secondary
 * processes, installs a filtering crash handler, logs signing key hashes, asks once for the
 * phone-state permission and then forwards the event to LifeCycle. Every later lifecycle callback
 * likewise calls the Unity base class first and then LifeCycle. sendToUnity is the shared bridge that posts messages onto the main thread. The
 * rest supports AppsFlyer: phone-state permission handling, OAID collection on a background
 * thread, and small device queries.
 */
package com.meldaro.framework;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.appsflyer.AppsFlyerLib;
import com.meldaro.gaia.ReunionProxy;
import com.lanrelor.orion.sdk.core.utils.OrionDeviceHelper;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeoutException;

/**
 * Main Activity - 主Activity处理生命周期
 */
public class GameActivity extends UnityPlayerActivity {
    /**
     * Set by each activity created, so a recreated activity replaces the destroyed one; it is
     * never cleared here.
     */
    public static GameActivity instance;
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 1;
    /**
     * Used by getKeyHash as the package name whose signatures are read.
     */
    private static String keyHashPackage = "com.slime.legion.monster.defense";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On API 28 and up, the window is allowed to draw into the short edges of a display
        // cutout; this is applied before super.onCreate builds the Unity view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // A recreated activity replaces the destroyed one.
        instance = this;
        super.onCreate(savedInstanceState);
        initWebView();
        IgnoreUncaughtException();
        getKeyHash();
        startIMEILogic();
        // LifeCycle listeners run last, after the Unity player and the helpers above are set up.
        LifeCycle.getInstance().onCreate(this, savedInstanceState);
    }

    private void initWebView() {
        // Android 9 and later do not allow WebView data to be shared by several processes of one
        // app, so any process other than the main one gets its own data directory suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName(this);
            String packageName = this.getPackageName();
            if (!packageName.equals(processName)) {
                String processNameSuffix = processName;
                // A null or blank process name falls back to a fixed suffix.
                if (isEmpty(processNameSuffix)) {
                    processNameSuffix = "slimelegion";
                }
                WebView.setDataDirectorySuffix(processNameSuffix);
            }
        }
    }

    public boolean isEmpty(String s) {
        // Strings made only of whitespace count as empty.
        if (s != null && s.trim().length() != 0) {
            return false;
        }
        return true;
    }

    /**
     * 获取当前进程的名字
     */
    public String getProcessName(Context context) {
        // Scans the running processes for this process id and returns null when no entry matches.
        if (context == null) return null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
            if (processInfo.pid == android.os.Process.myPid()) {
                return processInfo.processName;
            }
        }
        return null;
    }

    /**
     * The call is posted to the main looper, so callers on any thread, such as the OAID thread,
     * can use it. Delivery happens after this method returns, not during it.
     */
    public void sendToUnity(String target, String methodName, String message) {
        (new Handler(Looper.getMainLooper())).post(() -> UnityPlayer.UnitySendMessage(target, methodName, message));
    }

    private void IgnoreUncaughtException() {
        // 保存默认的异常处理器
        final Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

        // Wraps the saved handler instead of replacing it, so every other crash still reaches
        // normal reporting. For the one filtered case, nothing at all is reported.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // 除FinalizerWatchdogDaemon线程抛出的TimeoutException外，都交给默认处理器
                if (!t.getName().equals("FinalizerWatchdogDaemon") || !(e instanceof TimeoutException)) {
                    defaultUncaughtExceptionHandler.uncaughtException(t, e);
                }
            }
        });
    }
    /**
     * Hashes each signing certificate of the package keyHashPackage with SHA and logs the result
     * Base64-encoded. Nothing is stored, and a missing package or digest algorithm is silently
     * ignored.
     */
    private void getKeyHash() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(keyHashPackage,PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String keyhash = Base64.encodeToString(md.digest(),Base64.DEFAULT);
                Log.d("KeyHash:",keyhash);
            }
        } catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException ignored) {
        }
    }
    /**
     * Returns the region code of the current configuration's primary locale, which can be an empty
     * string when that locale has no country.
     */
    public String getCountryZipCode(){
        Resources resources = this.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = configuration.locale;
        return locale.getCountry();
    }
    /**
     * Passes Unity's command line through unchanged.
     */
    @Override
    protected String updateUnityCommandLineArguments(String cmdLine) {
        return cmdLine;
    }
    //----------------------------------------------------------------------------------------------------------------------------------------
    //
    //                                                          From LifeCircle
    //----------------------------------------------------------------------------------------------------------------------------------------
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifeCycle.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        super.onPause();
        LifeCycle.getInstance().onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        LifeCycle.getInstance().onStart(this);
    }

    /**
     * After LifeCycle handles the restart, the Unity base is resumed and given focus directly. The
     * normal onResume still follows, and LifeCycle only sees the resume then.
     */
    @Override
    public void onRestart() {
        super.onRestart();
        LifeCycle.getInstance().onRestart(this);
        super.onResume();
        super.onWindowFocusChanged(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        LifeCycle.getInstance().onResume(this);
    }

    /**
     * Unity's pause and focus loss are applied again here before the base stop, and LifeCycle is
     * told only after all three have run.
     */
    @Override
    public void onStop() {
        super.onPause();
        super.onWindowFocusChanged(false);
        super.onStop();
        LifeCycle.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LifeCycle.getInstance().onDestroy(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        LifeCycle.getInstance().onBackPressed(this);
    }

    /**
     * Releasing the back key is consumed and passed to exitGame, while other keys go to Unity.
     * onBackPressed still forwards to LifeCycle whenever the framework calls it.
     */
    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ReunionProxy.getInstance().exitGame();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    //----------------------------------------------------------------------------------------------------------------------------------------
    //
    //                                                          IMEI / AndroidID / XXX permission for
    //                                                          AppsFlyer
    //----------------------------------------------------------------------------------------------------------------------------------------

    private void startIMEILogic() {
        // The permission name doubles as a key in the appsflyer-data preferences. Once any value
        // is stored, whether the permission was granted or denied, no further request is made.
        SharedPreferences sp = getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE);
        //检查是否以前进行过请求了
        if (!sp.contains(Manifest.permission.READ_PHONE_STATE)) {
            requestIMEIPermissions();
        }
    }

    /**
     * When the permission is already held, the result is recorded at once. Otherwise the answer
     * arrives in onRequestPermissionsResult under request code 1.
     */
    private void requestIMEIPermissions() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.READ_PHONE_STATE},
                MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
        } else {
            SharedPreferences.Editor editor = getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit();
            editor.putBoolean(Manifest.permission.READ_PHONE_STATE,true);
            editor.apply();
            // 已有权限
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_PHONE_STATE:
                //单独请求获取IMEI权限的回调，当得到onRequestPermissionsResult时，重新发送一次AF调整请求
                SharedPreferences.Editor editor = getSharedPreferences("appsflyer-data", Context.MODE_PRIVATE).edit();
                boolean isGet = true;
                // An empty result array counts as denied, as does any result other than granted.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // we need this permission to post IMEI
                    AppsFlyerLib.getInstance().setCollectIMEI(true);
                    isGet = true;
                } else {
                    isGet = false;
                }

                //设置时间间隔，使得AF后台能够以新设置的值再次logSession
                AppsFlyerLib.getInstance().setMinTimeBetweenSessions(0);
                AppsFlyerLib.getInstance().logSession(this);
                // After forcing one session log, the minimum interval is set to 5. This differs
                // from the 2 that AppsflyerSDK sets for API 23 to 28.
                AppsFlyerLib.getInstance().setMinTimeBetweenSessions(5);
                // The stored value records grant or denial, but startIMEILogic checks only whether
                // the key exists.
                editor.putBoolean(Manifest.permission.READ_PHONE_STATE,isGet);
                editor.apply();
                break;
        }
    }
    //----------------------------------------------------------------------------------------------------------------------------------------
    //
    //                                                          OAID IMPLEMETATION
    //----------------------------------------------------------------------------------------------------------------------------------------
    public void StartCollectInfos(){
        //启动一个线程
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The OAID is fetched synchronously, which is why this runs off the main thread.
                // The value goes both to AppsFlyer and to the Unity object KGUtils.
                String oaid = OrionDeviceHelper.getMsaIdInfoSync();
                AppsFlyerLib.getInstance().setOaidData(oaid);
                sendToUnity("KGUtils", "SetOaid",oaid);
            }
        }).start();
    }

    /**
     * Searches all installed packages in order for an exact package name. A null list counts as
     * empty and gives false. It uses the static instance's package manager, so that instance must
     * already be set.
     */
    public boolean isAppInstalledAndSupported(String appId) {
        PackageManager pm = instance.getPackageManager();
        List<PackageInfo> pacakges = pm.getInstalledPackages(0);
        int count = pacakges != null ? pacakges.size() : 0;

        for(int i = 0; i < count; ++i) {
            PackageInfo packageInfo = pacakges.get(i);
            if (packageInfo.packageName.equals(appId)) {
                return true;
            }
        }

        return false;
    }
}
