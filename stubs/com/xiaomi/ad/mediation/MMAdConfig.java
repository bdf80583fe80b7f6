/*
 * Stand-in for the Xiaomi ad mediation SDK's com.xiaomi.ad.mediation.MMAdConfig: the settings for
 * loading and showing an ad (deeplink support, image and view sizes, the activity that shows a
 * reward video).
 */
package com.xiaomi.ad.mediation;

import android.app.Activity;

public class MMAdConfig {

    public boolean supportDeeplink;
    public int imageHeight;
    public int imageWidth;
    public int viewWidth;
    public int viewHeight;

    private Activity rewardVideoActivity;

    public void setRewardVideoActivity(Activity activity) {
        this.rewardVideoActivity = activity;
    }
}
