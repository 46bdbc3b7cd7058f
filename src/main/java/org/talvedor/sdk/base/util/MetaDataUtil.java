/*
 * Reads the application's manifest meta-data; both getters look the bundle up on every call and
 * fall back to 0 or null instead of throwing.
 */
package org.talvedor.sdk.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 Application 的 meta-data
 */
public class MetaDataUtil {

    private static Bundle getMetaData(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static int getMetaDataIntValue(Context context, String key) {
        Bundle bundle = getMetaData(context);
        // Bundle.getInt also yields 0 for an absent key or a non-int value, so 0 cannot tell these
        // cases apart.
        return bundle == null ? 0 : bundle.getInt(key);
    }

    public static String getMetaDataValue(Context context, String key) {
        Bundle bundle = getMetaData(context);
        Object value = bundle == null ? null : bundle.get(key);
        // String.valueOf accepts any stored type, so an integer value 5 comes back as "5".
        return value == null ? null : String.valueOf(value);
    }
}
