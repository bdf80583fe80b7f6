/*
 * Stand-in for the analytics library's com.lanrelor.orion.sdk.core.config.OrionConfig (that library
 * is not available to this build): the data-debug switch. With it on, OrionAPI also writes each
 * reported event to the Android log.
 */
package com.lanrelor.orion.sdk.core.config;

public class OrionConfig {

    private static volatile boolean dataDebug;

    public static void enableDataDebug() {
        dataDebug = true;
    }

    public static boolean isDataDebug() {
        return dataDebug;
    }
}
