/*
 * Stand-in for the analytics/device library's com.lanrelor.sdk.core.utils.StringHelper (that
 * library is not available to this build): blank check and hex encoding.
 */
package com.lanrelor.sdk.core.utils;

public class StringHelper {

    /**
     * True for null, "" and strings of only whitespace.
     */
    public static boolean isRealEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    /**
     * Lower-case hex, two digits per byte: {0x0f, (byte) 0xa0} gives "0fa0".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16));
            sb.append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }
}
