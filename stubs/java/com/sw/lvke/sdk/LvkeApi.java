/*
 * Stand-in for the LvKe channel SDK (com.sw.lvke), which is not served. It logs what it is handed
 * and keeps the login callback: the example or test plays the channel's user by calling it.
 */
package com.sw.lvke.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.sw.lvke.callback.LvkeLoginCallBack;

import java.util.HashMap;
import java.util.Map;

public class LvkeApi {
    private static final String TAG = "LvkeApi";

    public static LvkeLoginCallBack loginCallBack;
    public static Map<String, String> payParams;
    public static String roleEvent;
    public static Map<String, String> roleInfo;

    public static void onCreate(Application application) {
        Log.i(TAG, "onCreate " + application);
    }

    public static void init(Context context, int appId, String appKey) {
        Log.i(TAG, "init appId=" + appId + " appKey=" + appKey);
    }

    public static void login(Activity activity, LvkeLoginCallBack callBack) {
        Log.i(TAG, "login page shown");
        loginCallBack = callBack;
    }

    public static void pay(Activity activity, Map<String, String> params) {
        Log.i(TAG, "pay " + params);
        payParams = params;
    }

    public static void upRoleInfo(Activity activity, String event, HashMap<String, String> info) {
        Log.i(TAG, "upRoleInfo " + event + " " + info);
        roleEvent = event;
        roleInfo = info;
    }
}
