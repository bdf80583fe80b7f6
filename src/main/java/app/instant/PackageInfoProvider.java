/*
 * Wraps the held context's PackageManager to look up package info, application info and the
 * display label by package name. NameNotFoundException goes to the caller unchanged, so callers
 * must handle unknown packages.
 */
package app.instant;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;

import com.google.errorprone.annotations.ResultIgnorabilityUnspecified;

public class PackageInfoProvider {
    @NonNull
    protected final Context context;

    public PackageInfoProvider(@NonNull Context context) {
        this.context = context;
    }

    @ResultIgnorabilityUnspecified
    @NonNull
    public PackageInfo getPackageInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getPackageInfo(packageName, flags);
    }

    @ResultIgnorabilityUnspecified
    @NonNull
    public ApplicationInfo getApplicationInfo(@NonNull String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.context.getPackageManager().getApplicationInfo(packageName, flags);
    }

    @NonNull
    public CharSequence getApplicationLabel(@NonNull String packageName) throws PackageManager.NameNotFoundException {
        // Flags of 0 fetch only the basic ApplicationInfo, which is enough for
        // getApplicationLabel. The label call then resolves against the same PackageManager.
        ApplicationInfo info = this.context.getPackageManager().getApplicationInfo(packageName, 0);
        return this.context.getPackageManager().getApplicationLabel(info);
    }
}
