/*
 * A media (attribution) SDK that names the media channel the app was installed from. No channel
 * of this build has one.
 */
package com.lanrelor.reunion.apiadapter;

import android.content.Context;

/**
 * @Description : 媒体渠道适配接口
 */
public interface IMediaAdapter {

    /**
     * @param defaultChannel returned when the media channel is unknown; callers pass null
     */
    String getChannel(Context context, String defaultChannel);
}
