/*
 * Opens third-party authorisation through the user adapter. The caller's listener is kept in a
 * static field that can be fetched through getThirdAuthListener.
 */
package com.lanrelor.reunion.core.helper;

import android.app.Activity;

import androidx.annotation.Keep;

import com.lanrelor.reunion.ReunionSDK;
import com.lanrelor.reunion.core.constant.FuncType;
import com.lanrelor.reunion.core.listener.ReunionThirdAuthListener;

/**
 * open third auth
 */
public class ThirdAuthHelper {

    private static ReunionThirdAuthListener thirdAuthListener;

    public static void openThirdAuth(Activity activity, ReunionThirdAuthListener listener){
        // Stored before the adapter call; a later call replaces it.
        thirdAuthListener = listener;
        ReunionSDK.getAdapterFactory().adtUser().callFunction(activity, FuncType.OPEN_THIRD_AUTH);
    }

    @Keep
    public static ReunionThirdAuthListener getThirdAuthListener() {
        return thirdAuthListener;
    }

}
