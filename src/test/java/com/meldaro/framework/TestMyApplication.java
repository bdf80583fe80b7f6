package com.meldaro.framework;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.robolectric.Shadows;

/**
 * Robolectric starts this in place of MyApplication (its "Test" prefix rule). A signed install
 * carries a signing certificate, which Robolectric's package manager leaves out; the app reads it
 * at start, so it is put in before MyApplication runs.
 */
public class TestMyApplication extends MyApplication {
    @Override
    protected void attachBaseContext(Context base) {
        PackageInfo info = Shadows.shadowOf(base.getPackageManager()).getInternalMutablePackageInfo(base.getPackageName());
        info.signatures = new Signature[]{new Signature("30820122300d06092a864886f70d0101")};
        super.attachBaseContext(base);
    }
}
