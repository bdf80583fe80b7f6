/*
 * Tells whether the app runs as an instant app and caches the answer in static fields, keyed by
 * the application context. On API O and above it asks PackageManager. On older systems it tests
 * whether the instant-apps runtime class can be loaded. The method is synchronized so the cached
 * value and its context always change together.
 */
package app.instant;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.instant.SdkVersionCheck;

public class InstantAppDetector {
    @Nullable
    private static Boolean cachedInstantApp;
    private static Context appContext;

    public static synchronized boolean isInstantApp(@NonNull Context context) {
        Context applicationContext = context.getApplicationContext();

        // The answer is recomputed when nothing is cached or when a different application context
        // arrives.
        if (appContext == null || cachedInstantApp == null || appContext != applicationContext) {
            cachedInstantApp = null;
            if (SdkVersionCheck.isAtLeastO()) {
                PackageManager pm = applicationContext.getPackageManager();
                cachedInstantApp = pm.isInstantApp();
            } else {
                try {
                    // Loading the class only probes for its presence; a ClassNotFoundException
                    // means the app is not an instant app.
                    context.getClassLoader().loadClass("com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = Boolean.TRUE;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = Boolean.FALSE;
                }
            }

            appContext = applicationContext;
        }

        return cachedInstantApp;
    }
}
