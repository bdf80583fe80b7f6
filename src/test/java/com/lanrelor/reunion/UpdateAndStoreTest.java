/*
 * Exercises the update and install paths: a fake handler app is registered with the shadow package
 * manager, an SDK call is made with the shared listener, and the test checks both the answer and
 * the intent the activity started. Answers from background work are waited for with
 * GameTestSupport.await, while synchronous ones are read with getAndSet(null), which also clears
 * them for the next step. Static state is changed by reflection: AppInfoHelper's cached download
 * folder is reset, and the channel id is switched for one call and restored in a finally block.
 */
package com.lanrelor.reunion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.lanrelor.reunion.core.config.SDKConfig;
import com.lanrelor.reunion.core.helper.AppInfoHelper;
import com.lanrelor.reunion.core.helper.AppStoreHelper;
import com.lanrelor.reunion.core.helper.TapTapHelper;
import com.lanrelor.reunion.core.listener.ReunionListener;
import com.lanrelor.reunion.core.listener.TapUpdateGameListener;
import com.meldaro.framework.GameActivity;
import com.meldaro.framework.GameTestSupport;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import model.AppInfo;

/**
 * Updates through the store or browser, in-app installs of the newest package or a given APK,
 * the store review and the TapTap update.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateAndStoreTest {

    /**
     * MIME type of an Android package archive, used both in the handler's filter and in the
     * expected installer intent.
     */
    private static final String APK = "application/vnd.android.package-archive";

    /**
     * Atomic because the answer may be set from a background thread while the test waits.
     */
    private final AtomicReference<String> answer = new AtomicReference<>();

    private final ReunionListener listener = new ReunionListener() {
        @Override
        public void onSuccess() {
            answer.set("ok");
        }

        @Override
        public void onFailed(String msg) {
            // The failure message is stored as is, so tests compare it directly.
            answer.set(msg);
        }
    };

    /** Another app that handles the intent filter's action and data. */
    private static void install(GameActivity activity, String scheme, String type) throws Exception {
        // The component name comes from the scheme, so the http and content handlers are separate
        // apps.
        ComponentName app = new ComponentName("com.example." + scheme, "com.example." + scheme + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // Without a type, the filter matches on the scheme alone, as the browser handler needs.
        if (type != null) {
            filter.addDataType(type);
        }
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** Each test has a new files dir, while the download folder AppInfoHelper computed once stays. */
    private static void downloadFolderInThisFilesDir() throws Exception {
        // Nulling the static field makes the next getAppDownloadTempPath compute the folder again
        // under the current files dir.
        Field folder = AppInfoHelper.class.getDeclaredField("appDownloadTempPath");
        folder.setAccessible(true);
        folder.set(null, null);
    }

    @Test
    public void storeUpdate_onTheMiniChannel_opensTheNewestPackageInTheBrowserChooser() throws Exception {
        GameActivity activity = GameTestSupport.start();
        install(activity, "http", null);
        // Drops intents started during start, so the next one read is the SDK's.
        shadowOf(activity).clearNextStartedActivities();

        ReunionSDK.openUpdateInAppStore(activity, listener);
        assertEquals("ok", GameTestSupport.await(answer));

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The viewed URL is the newest-package path under the SDK base URL.
        assertEquals(SDKConfig.getBaseUrl() + "/pck/1/latest.apk", view.getDataString());
        // Exactly one activity was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void reviewAndTapTapUpdate_leaveTheirListenerForTheChannel_whichDoesNotAnswer() throws Exception {
        GameActivity activity = GameTestSupport.start();
        TapUpdateGameListener tap = () -> answer.set("tap cancel");

        // An empty string and a null argument still leave the listener stored.
        ReunionSDK.openReviewInAppStore(activity, listener, "", null);
        ReunionSDK.taptapUpdateGame(activity, tap);
        GameTestSupport.idle();

        assertSame(listener, AppStoreHelper.getOpenReviewListener());
        assertSame(tap, TapTapHelper.getUpdateGameListener());
        // Neither the shared listener nor the update listener was answered.
        assertNull(answer.get());
    }

    @Test
    public void inAppInstalls_ofAGivenApk_orOfTheNewestPackageOnTheGaiaChannel_goThroughTheFileProvider() throws Exception {
        GameActivity activity = GameTestSupport.start();
        downloadFolderInThisFilesDir();
        File folder = new File(AppInfoHelper.getAppDownloadTempPath(activity));
        File apk = new File(folder, "local.apk");
        // Gives the APK real content, so the path exists for the first install attempt.
        Files.write(apk.toPath(), "local package".getBytes(StandardCharsets.UTF_8));

        GaiaCommon.installAppByApkPath(activity, apk.getPath(), listener);
        // No handler for content URIs of the APK type is registered yet, and this message is
        // expected in that case.
        assertEquals("安装失败，当前设备暂不支持拉起安装", answer.getAndSet(null));
        GaiaCommon.installAppByApkPath(activity, apk.getPath() + ".gone", listener);
        // A path that does not exist gives a different message.
        assertEquals("应用安装失败，请检查安装包是否存在！", answer.getAndSet(null));
        GaiaCommon.installAppByUrl(activity, SDKConfig.getBaseUrl() + "/pck/1/gone.apk", listener);
        // The download runs in the background, so the 404 failure is waited for.
        assertEquals("下载失败，HTTP 404", GameTestSupport.await(answer));

        install(activity, "content", APK);
        shadowOf(activity).clearNextStartedActivities();
        // Ensures no earlier answer is taken for this call's answer.
        answer.set(null);
        GaiaCommon.installAppByApkPath(activity, apk.getPath(), listener);
        assertEquals("ok", answer.getAndSet(null));
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals(APK, installer.getType());
        // The file is shared through a content URI whose authority is the app's package plus
        // ".GaiaReunionFileProvider", and the file name is kept as the last segment.
        assertEquals(activity.getPackageName() + ".GaiaReunionFileProvider", installer.getData().getAuthority());
        assertEquals("local.apk", installer.getData().getLastPathSegment());

        Field channel = AppInfo.class.getDeclaredField("channelId");
        channel.setAccessible(true);
        int configured = AppInfoHelper.getChannelId();
        // With channel id 1 the call downloads the newest package and installs it in-app, instead
        // of opening the store.
        channel.setInt(AppInfoHelper.getAppInfo(), 1);
        try {
            GaiaPlugin.openUpdateInAppOrStore(activity, listener);
            assertEquals("ok", GameTestSupport.await(answer));
        } finally {
            // Restored even if the assertion fails, since the static AppInfo would otherwise keep
            // channel 1 for later tests.
            channel.setInt(AppInfoHelper.getAppInfo(), configured);
        }
        // The installer intent names the downloaded file, which lies in the same temp folder; its
        // content comes from the test back end.
        File downloaded = new File(folder, shadowOf(activity).getNextStartedActivity().getData().getLastPathSegment());
        assertEquals("newest package of apc 1", new String(Files.readAllBytes(downloaded.toPath()), StandardCharsets.UTF_8));
    }
}
