/*
 * Stand-in for the livedetect SDK's StringUtil (not served).
 */
package com.livedetect.utils;

public class StringUtil {

    /** Equal strings, or both null. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
