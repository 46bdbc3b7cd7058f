/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package org.talvedor.sdk.base.util;

import android.util.Log;

/**
 * 日志
 */
public class Logger {
    private static final String TAG = "PolySdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
