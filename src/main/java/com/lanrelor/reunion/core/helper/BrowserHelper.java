/*
 * Opens a URL through a chooser of apps able to view it; if no app can handle the URL, nothing is
 * started and nothing is reported.
 */
package com.lanrelor.reunion.core.helper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lanrelor.reunion.utils.ReunionLog;

/**
 * 浏览器打开链接工具类
 */
public class BrowserHelper {

    public static void openUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW , Uri.parse(url));

        if(intent.resolveActivity(context.getPackageManager()) != null){
            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName != null) {
                ReunionLog.debug(String.format("componentName : %s", componentName.getClassName()));
            }
            // The chooser makes the user pick the app each time instead of going to a default.
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        }
    }
}
