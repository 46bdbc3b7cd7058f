/*
 * Looks up resource ids by name at run time through getIdentifier, using the resources and package
 * of the Application that XXYApplication stores.
 */
package com.talvedor.sdk.utils;

import android.content.Context;

import com.talvedor.sdk.XXYApplication;

/**
 * 按名称取资源id
 */
public class MResource {

    public static int getLayoutId(String name) {
        return getId(name, "layout");
    }

    public static int getViewId(String name) {
        return getId(name, "id");
    }

    public static int getDrawableId(String name) {
        return getId(name, "drawable");
    }

    private static int getId(String name, String type) {
        Context context = XXYApplication.getInstance();
        // getIdentifier returns 0 when no resource matches the given name and type.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
