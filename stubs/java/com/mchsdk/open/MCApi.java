/*
 * Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served. It logs what it is
 * handed and keeps every callback: the example or test plays the channel's user by calling them.
 * pay answers unpaid ("-1") at once.
 */
package com.mchsdk.open;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MCApi {
    private static final String TAG = "MCApi";

    private final Map<String, String> map = new HashMap<>();
    public IGPUserObsv loginCallback;
    public LogoutCallback logoutCallback;
    public RealNameAuthenticationCallback realNameCallback;
    public PrivacyCallback privacyCallback;
    public IGPExitObsv exitObsv;
    public PayCallback payCallback;
    public OrderInfo order;
    public List<String> role;
    public boolean floating;
    public int loginShown;

    public Map<String, String> getMap() {
        return map;
    }

    public void init(Context context, IGPSDKInitObsv obsv) {
        Log.i(TAG, "init(context, obsv) map=" + map);
    }

    public void init(Context context, boolean isDebug) {
        Log.i(TAG, "init(context, " + isDebug + ") map=" + map);
    }

    public void initApplication(Application application) {
        Log.i(TAG, "initApplication " + application);
    }

    public void setLoginCallback(IGPUserObsv callback) {
        Log.i(TAG, "setLoginCallback");
        loginCallback = callback;
    }

    private void startlogin(Context context) {
        loginShown++;
        Log.i(TAG, "startlogin: login page shown");
    }

    public void startlogin(Activity activity) {
        startlogin((Context) activity);
    }

    public void startlogin(Context context, IGPUserObsv callback) {
        loginCallback = callback;
        startlogin(context);
    }

    public void initLogoutCallback(LogoutCallback callback) {
        Log.i(TAG, "initLogoutCallback");
        logoutCallback = callback;
    }

    public void initRealNameAuthenticationCallback(RealNameAuthenticationCallback callback) {
        Log.i(TAG, "initRealNameAuthenticationCallback");
        realNameCallback = callback;
    }

    public void allowPrivacy(Activity activity, PrivacyCallback callback) {
        Log.i(TAG, "allowPrivacy: privacy page shown");
        privacyCallback = callback;
    }

    public void startFloating() {
        Log.i(TAG, "startFloating");
        floating = true;
    }

    public void stopFloating(Context context) {
        Log.i(TAG, "stopFloating");
        floating = false;
    }

    public void exitDialog(Context context, IGPExitObsv obsv) {
        Log.i(TAG, "exitDialog shown");
        exitObsv = obsv;
    }

    public void pay(Context context, OrderInfo orderInfo, PayCallback callback) {
        Log.i(TAG, "pay " + orderInfo);
        order = orderInfo;
        payCallback = callback;
        callback.callback("-1");
    }

    public void uploadRole(Context context, String gameId, String serverId, String serverName, String roleName,
                           String roleLevel, UploadRoleCallBack callBack) {
        role = Arrays.asList(gameId, serverId, serverName, roleName, roleLevel);
        Log.i(TAG, "uploadRole " + role);
    }
}
