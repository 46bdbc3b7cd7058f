// Stand-in for the XXY platform SDK's sign-in, billing and reporting calls (the real SDK is not
// available here). Only the members SdkImpl3XXY and XXYFloatService call. Results go out through
// the listeners kept by XXYManagerListener. Sign-in invents no user: the example or test plays the
// user by calling the login listener itself. Billing answers unpaid at once.
package com.talvedor.sdk;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.talvedor.sdk.event.EventBusEvent;
import com.talvedor.sdk.event.EventBusUtils;
import com.talvedor.sdk.ui.service.XXYFloatService;

public class XXYSdk {
    private static final String TAG = "XXYSdk";
    private static XXYSdk instance;

    public static synchronized XXYSdk getInstance() {
        if (instance == null) {
            instance = new XXYSdk();
        }
        return instance;
    }

    public void initSdk(String gid, String pid, Activity activity) {
        Log.i(TAG, "initSdk gid=" + gid + " pid=" + pid + " activity=" + activity);
        if (gid == null || gid.length() == 0) {
            XXYManagerListener.getInstance().getInitSdkListener().initSdkFail("gid为空");
        } else {
            XXYManagerListener.getInstance().getInitSdkListener().initSdkSuccess(pid, gid);
        }
    }

    public void Login(String pid, String gid) {
        Log.i(TAG, "Login pid=" + pid + " gid=" + gid + " (等待用户登录)");
    }

    public void pay(String serverId, String roleName, String roleNumber, String money, String ext) {
        Log.i(TAG, "pay serverId=" + serverId + " roleName=" + roleName + " roleNumber=" + roleNumber
                + " money=" + money + " ext=" + ext);
        XXYManagerListener.getInstance().getPayListener().payFail("未支付");
    }

    public void updateRole(String server, String roleNumber, String roleName, String roleLevel, String roleProfessional,
                           String roleConversion, String roleFighting, String roleExp, String roleSex, String roleCoins,
                           String roleMoney, String roleCreateTime, String roleData, String gameSname) {
        Log.i(TAG, "updateRole server=" + server + " roleNumber=" + roleNumber + " roleName=" + roleName
                + " roleLevel=" + roleLevel + " roleProfessional=" + roleProfessional + " roleConversion=" + roleConversion
                + " roleFighting=" + roleFighting + " roleExp=" + roleExp + " roleSex=" + roleSex + " roleCoins=" + roleCoins
                + " roleMoney=" + roleMoney + " roleCreateTime=" + roleCreateTime + " roleData=" + roleData
                + " gameSname=" + gameSname);
        XXYManagerListener.getInstance().getUpdateRoleListener().updateRoleSuccess();
    }

    public void showGameTool() {
        startFloatService(true);
    }

    public void hideGameTool() {
        startFloatService(false);
    }

    private void startFloatService(boolean isShow) {
        Log.i(TAG, "startFloatService isShow=" + isShow);
        Intent intent = new Intent(XXYApplication.getInstance(), XXYFloatService.class);
        intent.putExtra("isShow", isShow);
        XXYApplication.getInstance().startService(intent);
    }

    public void getUserInfo() {
        Log.i(TAG, "getUserInfo");
        EventBusUtils.post(new EventBusEvent<Object>(3));
    }

    public void exitGame(Activity activity) {
        Log.i(TAG, "exitGame " + activity);
        activity.finish();
    }

    public void uploadUserOnlineTime(int onLineTime) {
        Log.i(TAG, "uploadUserOnlineTime " + onLineTime);
    }

    public void uploadNetInfo() {
        Log.i(TAG, "uploadNetInfo");
    }
}
