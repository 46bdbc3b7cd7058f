/*
 * Adapts the MCApi channel SDK and puts a one-time privacy consent step in front of login. init
 * starts the SDK by reflection with a null observer, registers logout and real-name handlers, and
 * reports CallBack_Start. Reflective failures are only printed. login asks for consent through the
 * SDK's allowPrivacy until the user agrees, stores the agreement in preferences, and then hands
 * over to the parent login. controlFlow shows or hides the floating view, but only once isLogin is
 * true.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.mchsdk.open.AuthenticationResult;
import com.mchsdk.open.IGPSDKInitObsv;
import com.mchsdk.open.LogoutCallback;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.PrivacyCallback;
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
import org.talvedor.sdk.base.util.PreferenceUtil;

public class SdkImplYouXiYa extends SdkImplJiGuang implements IApplication {



    @Override
    public void init(final Activity activity, InitModel initModel, PolyListener polyListener) {
        mActivity = activity;
        mPolyListener = polyListener;

        // Only init is called by reflection here. No login callback is registered, so the logout
        // handler passes the inherited loginCallback directly to startlogin.
        Class clazzMCApi = MCApiFactory.getMCApi().getClass();
        try {
            Method initMethod = clazzMCApi.getMethod("init", Context.class, IGPSDKInitObsv.class);
            initMethod.invoke(MCApiFactory.getMCApi(), mActivity, null);
            Logger.d("invoke sdk init method end");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // On a logout result of "1", the floating view is hidden and login restarts for the init
        // activity. An empty result is ignored and other values are only logged.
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
                    MCApiFactory.getMCApi().startlogin(activity, loginCallback);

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
                // Only an age status of 2 is forwarded, as CallBack_Renzheng with the birthday.
                // Both values are read from static fields of AuthenticationResult, and other
                // statuses produce no callback.
                if (age_status == 2) {
                    Logger.d("sdk实名认证回调：成功在sdk内进行了实名认证，且已满18周岁，现在游戏可以对该玩家解除相关防沉迷限制,该玩家生日为：" + birthday);
                    Map<String, String> map = new HashMap<>();
                    map.put("birthday", birthday);
                    mPolyListener.onSuccess(CallbackCode.CallBack_Renzheng, map);
                }
            }
        });

        // Sent even if the reflective init failed, since that exception was only printed.
        polyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
    }

    @Override
    public void login(final Activity activity, final LoginModel loginModel) {
        // 获取启动参数
        int count = PreferenceUtil.getInt(activity, "youxiya_count");
        // A count of 0 or less means no agreement has been stored. Once 1 is written, later logins
        // skip the prompt and go straight to super.login.
        Logger.d("count = " + count );
        // The count is stored only once the user agrees, so a declined prompt is asked again on
        // the next login.
        // 判断是否是第一次启动
        if (count <= 0) {
            // Only type 1 continues the login. Any other type ends this attempt without a listener
            // callback.
            PrivacyCallback privacyCallback = new PrivacyCallback() {
                @Override
                public void userPrivacy(int type) {
                    // 用户同意隐私协议后继续登录
                    if (type == 1) {
                        PreferenceUtil.putInt(activity,"youxiya_count",1);
                        // SdkImplYouXiYa.super is needed because this code runs inside the
                        // anonymous PrivacyCallback, where a plain super would not reach the
                        // parent login.
                        SdkImplYouXiYa.super.login(activity, loginModel);
                    }
                }
            };

            Class clazzMCApi = MCApiFactory.getMCApi().getClass();
            try {
                // If allowPrivacy cannot be found or invoked, the error is printed and super.login
                // is never reached for this attempt.
                Method allowPrivacyMethod = clazzMCApi.getMethod("allowPrivacy", Activity.class, PrivacyCallback.class);
                allowPrivacyMethod.invoke(MCApiFactory.getMCApi(), activity, privacyCallback);
                Logger.d("invoke sdk init method end");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } else {
            super.login(activity, loginModel);
        }
    }

    @Override
    public String getChannelVersion() {
        return "1.0";
    }

    @Override
    public String getChannelName() {
        return "youxiya";
    }

    @Override
    public void controlFlow(Activity activity,boolean isShow){
        // Does nothing until isLogin is true. Showing calls the SDK's no-argument startFloating by
        // reflection, while hiding calls stopFloating with the given activity.
        if (!isLogin){
            return;
        }
        if (isShow){
            Class clazzMCApi = MCApiFactory.getMCApi().getClass();
            try {
                Method startFloatingMethod = clazzMCApi.getMethod("startFloating");
                startFloatingMethod.invoke(MCApiFactory.getMCApi());
                Logger.d("invoke sdk startFloating method end");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }else{
            MCApiFactory.getMCApi().stopFloating(activity);
        }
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
