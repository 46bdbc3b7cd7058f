/*
 * Connects the game layer to the MCApi channel SDK. init starts the SDK, registers login, logout
 * and real-name handlers, and then reports CallBack_Start to the PolyListener. Most SDK calls go
 * through reflection on the runtime class of MCApiFactory.getMCApi(). A missing or failing method
 * is printed and swallowed, so init still reports success. The activity and listener stored by
 * init are reused later by the handlers and by login, so init must run before login. Login results
 * flow through newLoginCallback, which records the user id and isLogin and forwards uid and token
 * to the listener.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPSDKInitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.RealNameAuthenticationCallback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

public class SdkImplXingYang extends SdkImplJiGuang implements IApplication {

    @Override
    public void init(Activity activity, InitModel initModel, PolyListener polyListener) {
        this.mActivity = activity;
        this.mPolyListener = polyListener;
        // The class is looked up once and reused for both reflective lookups below. Each lookup
        // names exact parameter types, so getMethod only matches a public method with that
        // signature.
        Class clazzMCApi = MCApiFactory.getMCApi().getClass();
        try {
            Method initMethod = clazzMCApi.getMethod("init", Context.class, IGPSDKInitObsv.class);
            // The init observer is passed as null, so no init result arrives here; success is
            // reported at the end of this method regardless.
            initMethod.invoke(MCApiFactory.getMCApi(), mActivity, null);
            Logger.d("invoke sdk init method end");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        Logger.d("invoke sdk new login method start...");
        try {
            Method setLoginCallbackMethod = clazzMCApi.getMethod("setLoginCallback", IGPUserObsv.class);
            // newLoginCallback is a field initializer, so it already exists by the time init runs.
            setLoginCallbackMethod.invoke(MCApiFactory.getMCApi(), this.newLoginCallback);
            Logger.d("invoke sdk new login method end");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // On a logout result of "1", the floating view is hidden and the SDK login screen is
        // reopened for the activity passed to init. An empty result is ignored and any other value
        // is only logged.
        MCApiFactory.getMCApi().initLogoutCallback(new LogoutCallback() {
            @Override
            public void logoutResult(String result) {
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                if ("1".equals(result)) {
                    Logger.d("注销成功");
                    //回到登录页
                    //这个是回到登录页面的接口
                    MCApiFactory.getMCApi().stopFloating(activity);
                    Class clazzMCApi = MCApiFactory.getMCApi().getClass();
                    try {
                        Method startloginMethod = clazzMCApi.getMethod("startlogin", Activity.class);
                        startloginMethod.invoke(MCApiFactory.getMCApi(), activity);
                        Logger.d("invoke sdk new login method end");
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e("ContentValues", "注销失败");
                }
            }
        });
        MCApiFactory.getMCApi().initRealNameAuthenticationCallback(new RealNameAuthenticationCallback() {
            @Override
            public void authenticationResult(AuthenticationResult authenticationResult) {
                //这里会告诉CP此用户是否已成年及生日信息
                int age_status = AuthenticationResult.AgeStatus;
                String birthday = AuthenticationResult.UserBirthday;
                // Only an age status of 2 reaches the listener, as CallBack_Renzheng with a map
                // holding just the birthday. Both values are read from static fields of
                // AuthenticationResult.
                if (age_status == 2) {
                    Logger.d("sdk实名认证回调：成功在sdk内进行了实名认证，且已满18周岁，现在游戏可以对该玩家解除相关防沉迷限制,该玩家生日为：" + birthday);
                    Map<String, String> map = new HashMap<>();
                    map.put("birthday", birthday);
                    mPolyListener.onSuccess(CallbackCode.CallBack_Renzheng, map);
                }
            }
        });

        // Reached even when the reflective calls above failed, because their exceptions are caught
        // and only printed.
        polyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
    }

    /**
     * Handles login results by error code. Code 1 stores the account number in sdkUserId, sets
     * isLogin and sends uid and token with CallBack_Login. Code -1 only hides the floating view,
     * and any other code is ignored, so the listener hears nothing.
     */
    IGPUserObsv newLoginCallback = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            int status = result.getmErrCode();
            switch (status) {
                case 1: {
                    sdkUserId = result.getAccountNo();
                    String accessToken = result.getToken();
                    Map<String, String> map = new HashMap<>();
                    map.put("uid", sdkUserId);
                    map.put("token", accessToken);
                    isLogin = true;
                    mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
                    break;
                }
                case -1: {
                    MCApiFactory.getMCApi().stopFloating(mActivity);
                    break;
                }
            }
        }
    };

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        Logger.d("invoke sdk new login method start...");
        Class clazzMCApi = MCApiFactory.getMCApi().getClass();
        try {
            Method startloginMethod = clazzMCApi.getMethod("startlogin", Activity.class);
            // Passes the activity saved by init, not the activity argument, so init must have run
            // first.
            startloginMethod.invoke(MCApiFactory.getMCApi(), mActivity);
            Logger.d("invoke sdk new login method end");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getChannelVersion() {
        return "1.0.0";
    }

    @Override
    public String getChannelName() {
        return "xingyang";
    }

    @Override
    public void onCreateApplication(Application context) {
        Logger.d("invoke sdk onCreateApplication method start...");
        Class clazzMCApi = MCApiFactory.getMCApi().getClass();
        try {
            // The Application is handed to the SDK's initApplication by reflection; a missing or
            // failing method is printed and ignored.
            Method initMethod = clazzMCApi.getMethod("initApplication", Application.class);
            initMethod.invoke(MCApiFactory.getMCApi(), context);
            Logger.d("invoke sdk onCreateApplication method end");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Left empty, so nothing happens when the base context is attached.
     */
    @Override
    public void attachBaseContext(Application context, Context base) {

    }
}
