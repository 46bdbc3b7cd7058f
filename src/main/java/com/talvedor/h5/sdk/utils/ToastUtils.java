/*
 * Shows a short toast through the application context of whatever context is passed in.
 */
package com.talvedor.h5.sdk.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
