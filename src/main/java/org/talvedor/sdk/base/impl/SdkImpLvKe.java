/*
 * Adapts the LvkeApi SDK to the CommonInterface contract. init reads the app id and key from
 * manifest meta-data, starts the SDK and reports CallBack_Start. After that, login, pay and role
 * calls forward to LvkeApi. Login results come back through an anonymous callback that flattens
 * the SDK's LoginBean into a string map by reflection, then hand it to the PolyListener saved by
 * init, so init must run before login. Role events go out as a small map tagged with an event
 * name, and the Application onCreate hook is forwarded to the SDK.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.sw.lvke.bean.LoginBean;
import com.sw.lvke.callback.LvkeLoginCallBack;
import com.sw.lvke.sdk.LvkeApi;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IActivityCycle;
import org.talvedor.sdk.base.inter.IActivityOnRequestPermissionsResult;
import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;
import org.talvedor.sdk.base.util.MetaDataUtil;

public class SdkImpLvKe implements CommonInterface, IActivityCycle, IActivityOnRequestPermissionsResult, IApplication {
    /**
     * Set by init and read inside the login callbacks; if a login result arrives before init has
     * run, this is still null and the call throws NullPointerException.
     */
    private PolyListener mPolyListener;

    private Activity mActivity;

    /**
     * Only changed through setUserId; the login callbacks in this class never store an id here.
     */
    private String sdkUserId;
    /**
     * Values from the manifest meta-data keys "APPID" (read as an int) and "APPKEY", filled by
     * init and passed straight to LvkeApi.init.
     */
    private int APPID;
    private String APPKEY;

    @Override
    public void init(Activity activity, InitModel model, PolyListener polyListener) {
        this.mPolyListener = polyListener;
        mActivity = activity;
        APPID= MetaDataUtil.getMetaDataIntValue(activity,"APPID");
        APPKEY=MetaDataUtil.getMetaDataValue(activity,"APPKEY");
        Log.e("----",""+APPID);

        // AppId and AppKey are read from the manifest meta-data
        LvkeApi.init(activity, APPID , APPKEY);

        // Reported as soon as LvkeApi.init returns, with an empty message; nothing here waits for
        // a result from the SDK.
        mPolyListener.onSuccess(CallbackCode.CallBack_Start, "");

    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // The outcome arrives later on this callback, not as a return value.
        LvkeApi.login(activity, new LvkeLoginCallBack() {
            @Override
            public void onLoginSuccess(LoginBean loginBean) {

                try {
                    // Every field declared on the bean's class becomes a string entry, so the
                    // listener receives whatever fields LoginBean has, with null values turned
                    // into empty strings.
                    Map<String, String> map = getObjectToMap(loginBean);
                    mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
                } catch (IllegalAccessException e) {
                    // If reflection is refused, only the stack trace is printed and neither a
                    // login nor a login-failure code reaches the listener.
                    e.printStackTrace();
                }

            }

            @Override
            public void onLoginFailed(String msg) {
                // Failure also goes through onSuccess; the code CallBack_LoginFail is what tells
                // the caller it failed, with the SDK message as payload.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, msg);
            }
        });
    }

    /**
     * Reads only fields declared on obj's own class, private and static ones included, never
     * inherited ones. A null obj throws NullPointerException at getClass. Entry order follows
     * getDeclaredFields, which the JDK does not guarantee, and the LinkedHashMap keeps that order.
     * Example: fields uid="42" and token=null give {uid=42, token=}.
     */
    public LinkedHashMap<String, String> getObjectToMap(Object obj) throws IllegalAccessException {// 属性名 属性值
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        Class<?> clazz = obj.getClass();
        System.out.println(clazz);
        Field[] fields = clazz.getDeclaredFields(); // 获取所有字段
        for (Field field : fields) {
            // Needed to read private fields; without it field.get throws IllegalAccessException,
            // which propagates to the caller.
            field.setAccessible(true);// 设置字段可以被外界访问
            String name = field.getName();
            Object fieldValue = field.get(obj);
            String value = fieldValue == null ? null : fieldValue.toString();// 由于反射中所有的字段都是Object类型的,所以可以转成对应的类型,这里转成String
            // Null values become empty strings, so no value in the returned map is null.
            if (value == null) {
                value = "";
            }
            map.put(name, value);
        }

        return map;
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // Same call as login; there is no separate account-switch path.
        login(activity, loginModel);
    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject obj) {
        // A null or empty obj sends nothing to the SDK and no callback to the listener.
        if (obj != null && obj.length() > 0) {
            try {
                Iterator<String> iterator = obj.keys();
                LinkedHashMap<String, String> params = new LinkedHashMap<>();

                // Every value is copied as a string under its original key, in the order the JSON
                // keys iterate.
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    String value = obj.getString(key);
                    params.put(key, value);
                }
                Logger.d("pay params = " + params);

                // The SDK receives exactly the caller's keys from obj, and no payment result is
                // reported to the listener from this class.
                LvkeApi.pay(activity, params);

            } catch (JSONException e) {
                // A JSON error stops before pay is called, and the listener is not told.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void showExitView(Activity activity) {

    }

    @Override
    public boolean hasExitView() {
        return true;
    }

    @Override
    public void openRealNamePage(Activity activity) {

    }

    @Override
    public void setDebug(boolean isDebug) {

    }

    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {

    }

    private void sendRoleInfo(Activity activity, RoleModel roleModel) {
        // roleModel must be non-null; toString on null throws before anything is sent.
        Logger.d("sdk sendRoleInfo: " + roleModel.toString());

        String roleId = roleModel.roleId;
        String roleName = roleModel.roleName;
        String role_lv = roleModel.roleLevel;
        String serverId = roleModel.serverId;
        String serverName = roleModel.serverName;

        // The same five keys as roleCreate; a value is null wherever the matching model field is.
        HashMap<String, String> roleInfo = new HashMap<String, String>();
        roleInfo.put("serverId", serverId);          //区服id
        roleInfo.put("serverName", serverName);        //区服名称
        roleInfo.put("roleId", roleId);                //角色id
        roleInfo.put("roleName", roleName);          //角色名称
        roleInfo.put("level", role_lv);

        // Both roleLogin and roleUpgrade go through here, so both are reported with the event name
        // "levelUp".
        LvkeApi.upRoleInfo(activity, "levelUp", roleInfo);

    }

    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel roleModel) {
        // Builds the same map as sendRoleInfo inline, but tags it "create" instead of "levelUp".
        String roleId = roleModel.roleId;
        String roleName = roleModel.roleName;
        String role_lv = roleModel.roleLevel;
        String serverId = roleModel.serverId;
        String serverName = roleModel.serverName;

        HashMap<String, String> roleInfo = new HashMap<String, String>();
        roleInfo.put("serverId", serverId);          //区服id
        roleInfo.put("serverName", serverName);        //区服名称
        roleInfo.put("roleId", roleId);                //角色id
        roleInfo.put("roleName", roleName);          //角色名称
        roleInfo.put("level", role_lv);

        LvkeApi.upRoleInfo(activity, "create", roleInfo);
    }

    @Override
    public void roleUpgrade(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public String getUserId() {
        return sdkUserId;
    }

    @Override
    public void setUserId(String id) {
        this.sdkUserId = id;
    }

    @Override
    public String getChannelVersion() {
        return "1.1.1";
    }

    @Override
    public String getChannelName() {
        return "LvKe";
    }


    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onRequestPermissionsResult(Integer code, String[] per, Integer[] results) {
        int[] grantResults = new int[results.length];
        for (int i = 0; i < results.length; i++) {
            grantResults[i] = results[i];
        }
    }

    @Override
    public void onCreateApplication(Application application) {
        // Forwards the application's onCreate to the SDK; this is the only Application hook this
        // class acts on.
        LvkeApi.onCreate(application);
    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }


}
