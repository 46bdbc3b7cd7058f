/*
 * Treats both null and a zero-length string as empty; whitespace counts as content.
 */
package com.talvedor.sdk.utils;

public class MyUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
