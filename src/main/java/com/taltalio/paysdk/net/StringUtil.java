/*
 * Whitespace is not trimmed, so "  " counts as non-empty.
 */
package com.taltalio.paysdk.net;

public class StringUtil {

    /**
     * null 或空串
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
