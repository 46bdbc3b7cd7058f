/*
 * Writes debug and error lines to Logcat under one fixed tag, and Debug and D do the same thing.
 */
package com.talvedor.h5.sdk.utils;

import android.util.Log;

public class LogUtils {
    private static final String TAG = "xxyh_sdk";

    public static void Debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void D(String msg) {
        Log.d(TAG, msg);
    }

    public static void E(String msg) {
        Log.e(TAG, msg);
    }
}
