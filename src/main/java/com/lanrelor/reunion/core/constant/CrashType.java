/*
 * Kinds of test crash the game can ask the crash reporter to trigger.
 */
package com.lanrelor.reunion.core.constant;

public enum CrashType {
    JAVA,
    NATIVE,
    ANR
}
