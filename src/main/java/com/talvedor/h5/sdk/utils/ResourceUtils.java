/*
 * Turns resource names into integer ids at run time for the package of the given context, so
 * callers can find layouts, views, drawables, colors, arrays, styles and strings by name. Almost
 * every lookup goes through Resources.getIdentifier, which yields 0 when no resource matches. The
 * two styleable lookups read fields of the app's generated R class through reflection in
 * getResourceId instead, and get null when nothing matches.
 */
package com.talvedor.h5.sdk.utils;

import android.app.Activity;
import android.content.Context;

import java.lang.reflect.Field;

public class ResourceUtils {
    /**
     * Resolves against the application context, so the activity's own package and resources are
     * not consulted apart from what the application shares.
     */
    public static int getIdByName(Activity activity, String className, String name) {
        Context ctx = activity.getApplication().getApplicationContext();
        String packageName = ctx.getPackageName();
        // className is a resource type name such as "layout" or "drawable", not a Java class.
        int id = ctx.getResources().getIdentifier(name, className, packageName);
        return id;
    }

    public static int getIdByName(Context ctx, String className, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, className, packageName);
        return id;
    }

    public static int getIdById(Context ctx, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, "id", packageName);
        return id;
    }

    public static int getIdByLayout(Context ctx, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, "layout", packageName);
        return id;
    }

    public static int getIdByDrawable(Context ctx, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, "drawable", packageName);
        return id;
    }

    public static int getIdByColor(Context ctx, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, "color", packageName);
        return id;
    }

    public static int getIdByArray(Context ctx, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, "array", packageName);
        return id;
    }

    public static String getStringByString(Context ctx, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, "string", packageName);
        // If the name is unknown, the id is 0 and getString throws Resources.NotFoundException.
        return ctx.getResources().getString(id);
    }

    public static int getIdByStyle(Context ctx, String name) {
        String packageName = ctx.getPackageName();
        int id = ctx.getResources().getIdentifier(name, "style", packageName);

        return id;
    }

    public static int[] getIdsByStyleableArray(Context ctx, String name) {
        // A styleable group is a static int[] field, hence the array cast; an unknown name returns
        // null.
        return (int[]) getResourceId(ctx, name, "styleable");
    }

    public static int getIdByStyleable(Context ctx, String name) {
        // A single styleable index is a boxed int; if the lookup finds nothing, unboxing the null
        // result throws NullPointerException.
        return (Integer) getResourceId(ctx, name, "styleable");
    }


    // Looks up a field of the app's R.<type> inner class by reflection
    private static Object getResourceId(Context ctx, String name, String type) {
        String className = ctx.getPackageName() + ".R";

        try {
            // getClasses returns only the public member classes of R, which are scanned for a
            // simple name equal to the resource type.
            Class rClass = Class.forName(className);
            for (Class innerClass : rClass.getClasses()) {
                String simpleName = innerClass.getSimpleName();
                if (simpleName.equals(type)) {
                    for (Field field : innerClass.getFields()) {
                        String fieldName = field.getName();
                        if (fieldName.equals(name)) {
                            // R fields are static, so null is passed as the receiver.
                            return field.get(null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any reflection failure, including an R class not found under the context's package
            // name, is printed and falls through to the null result.
            e.printStackTrace();
        }

        return null;
    }

}
