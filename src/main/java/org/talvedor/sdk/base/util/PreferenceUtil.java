/*
 * Reads and writes ints in one private preferences file; an absent key reads as 0, and putInt uses
 * apply, so it returns before the write reaches disk.
 */
package org.talvedor.sdk.base.util;

import android.content.Context;

/**
 * SharedPreferences 读写
 */
public class PreferenceUtil {
    private static final String NAME = "poly_sdk";

    public static int getInt(Context context, String key) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public static void putInt(Context context, String key, int value) {
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
