/*
 * Holds the splash images and video the game registers at start. The ids are only stored.
 */
package com.lanrelor.reunion.view.splashscreen;

import java.util.List;

/**
 * 闪屏资源
 */
public class SplashHelper {

    /**
     * Drawable ids of the splash images, in the order given.
     */
    private static List<Integer> splashImgs;

    /**
     * Raw resource id of the splash video; 0 when none is set.
     */
    private static int splashVideo;

    public static void initImgs(List<Integer> imgs) {
        splashImgs = imgs;
    }

    public static void initVideo(int videoId) {
        splashVideo = videoId;
    }
}
