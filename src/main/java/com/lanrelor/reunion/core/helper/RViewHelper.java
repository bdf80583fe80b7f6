/*
 * Looks up resource ids by name in the resource package that ReunionSDK.initApplication sets. The
 * lookups go through the application's Resources, so no Context is passed in. A name that is not
 * found gives 0.
 */
package com.lanrelor.reunion.core.helper;

import com.lanrelor.reunion.ReunionSdkApplication;

/**
 * 按名称查找资源Id
 */
public class RViewHelper {

    /**
     * Package whose resources are searched; set once at application init.
     */
    private static String resPackageName;

    public static void setResPackageName(String packageName) {
        resPackageName = packageName;
    }

    public static int getStringIdByName(String name) {
        return getIdByName(name, "string");
    }

    public static int getViewIdByName(String name) {
        return getIdByName(name, "id");
    }

    private static int getIdByName(String name, String type) {
        return ReunionSdkApplication.getInstance().getResources().getIdentifier(name, type, resPackageName);
    }
}
