/*
 * Stand-in for the Xiaomi ad mediation SDK's com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig:
 * the debug and staging switches passed to MiMoNewSdk.init.
 */
package com.xiaomi.ad.mediation.mimonew;

public class MIMOAdSdkConfig {

    private final boolean debug;
    private final boolean staging;

    public MIMOAdSdkConfig(boolean debug, boolean staging) {
        this.debug = debug;
        this.staging = staging;
    }
}
