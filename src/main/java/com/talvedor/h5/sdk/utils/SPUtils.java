/*
 * Thin wrapper over one named SharedPreferences file in private mode, with string and boolean
 * reads and writes plus removal.
 */
package com.talvedor.h5.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences 读写
 */
public class SPUtils {
    // 默认文件与 SPModel 使用的文件相同
    private static final String DEFAULT_NAME = "xxyh_sdk_sp";

    private SharedPreferences sp;

    private SPUtils(Context context, String name) {
        sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Creates a new wrapper on every call. Wrappers for the same name read and write the same
     * preferences.
     */
    public static SPUtils getInstance(Context context) {
        return new SPUtils(context, DEFAULT_NAME);
    }

    public static SPUtils getInstance(Context context, String name) {
        return new SPUtils(context, name);
    }

    public void put(String key, String value) {
        // apply writes to disk in the background, and a read right after it already sees the new
        // value in memory.
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public String getString(String key) {
        // A missing key reads as "" instead of null.
        return getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return sp.getBoolean(key, defValue);
    }

    public void remove(String key) {
        sp.edit().remove(key).apply();
    }

    public void clear() {
        sp.edit().clear().apply();
    }
}
