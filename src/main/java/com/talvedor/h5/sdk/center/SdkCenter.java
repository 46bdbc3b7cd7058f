/*
 * Keeps one shared SDK state, made up of the game activity, the server config and the listeners,
 * all reached through a lazily created singleton. init stores the activity and wraps the game's
 * login listener so that a successful login first shows the float ball and a logout first hides
 * it. It then requests the init config from the server. login, showSubsidiaryView and logout use
 * the stored activity and listener, so init must come first. exit keeps the game's exit listener
 * for the dialog to fetch and shows ExitDialog; exitGame removes the float ball if it was ever
 * bound.
 */
package com.talvedor.h5.sdk.center;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.bean.SdkInitInfo;
import com.talvedor.h5.sdk.constants.ConfigInfo;
import com.talvedor.h5.sdk.dialog.ExitDialog;
import com.talvedor.h5.sdk.dialog.SubsidiaryDialog;
import com.talvedor.h5.sdk.floatball.FloatViewService;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.listener.ExitGameListener;
import com.talvedor.h5.sdk.listener.LoginListener;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.HttpResultModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.LogUtils;

/**
 * SDK入口（单例）：初始化、登录、小号、登出、退出
 */
public class SdkCenter {
    private static SdkCenter instance;

    // 登录成功后置为 true
    public boolean isInit;

    private Activity mActivity;
    /**
     * Starts as an empty config, so getConfigInfo never returns null; it is replaced only by a
     * non-null config from the init response.
     */
    private ConfigInfo configInfo = new ConfigInfo();
    private LoginListener loginListener;
    private ExitGameListener exitGameListener;
    /**
     * Null until the first bind connects, and again after a disconnect.
     */
    private FloatViewService floatViewService;

    private SdkCenter() {
    }

    public static synchronized SdkCenter getInstance() {
        if (instance == null) {
            instance = new SdkCenter();
        }
        return instance;
    }

    /**
     * 在游戏的 Activity 上初始化，并从服务器加载游戏配置
     */
    public void init(Activity activity, final LoginListener listener) {
        mActivity = activity;
        // 登录进入游戏后显示悬浮球，登出时隐藏，再通知游戏
        loginListener = new LoginListener() {
            @Override
            public void onSuccess(String uid, String subsidiaryId, String sessionId) {
                showFloatBall();
                listener.onSuccess(uid, subsidiaryId, sessionId);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }

            @Override
            public void onLogout() {
                if (floatViewService != null) {
                    floatViewService.hideFloat(mActivity);
                }
                listener.onLogout();
            }
        };
        HttpModel.initSDK(activity, new CodeDataResult() {
            @Override
            public void onSuccess(String result) {
                SdkInitInfo sdkInitInfo = HttpResultModel.parseSdkInitResult(result);
                // Keeps the current config when the response carries none.
                if (sdkInitInfo.getConfigInfo() != null) {
                    configInfo = sdkInitInfo.getConfigInfo();
                }
                LogUtils.D("SDK初始化完成");
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                LogUtils.E("SDK初始化失败: " + msg);
                // An init failure reaches the game as a login error through the wrapped listener.
                loginListener.onError(msg);
            }
        });
    }

    // 绑定悬浮球服务，在游戏的 Activity 上显示悬浮球
    private void showFloatBall() {
        if (floatViewService != null) {
            floatViewService.init(mActivity);
            floatViewService.showFloat(mActivity);
            return;
        }
        // The first show binds the service, creating it if needed; on connect the callback stores
        // it and calls showFloatBall again, which now takes the branch above.
        mActivity.bindService(new Intent(mActivity, FloatViewService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                floatViewService = ((FloatViewService.FloatViewServiceBinder) service).getService();
                showFloatBall();
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                floatViewService = null;
            }
        }, Context.BIND_AUTO_CREATE);
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }

    /**
     * 打开登录界面
     */
    public void login() {
        mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
    }

    /**
     * 登录后显示小号界面，选择小号进入游戏
     */
    public void showSubsidiaryView() {
        new SubsidiaryDialog().showDialog(mActivity);
    }

    public void logout() {
        // Login status is cleared before the game hears onLogout.
        SPModel.setLoginStatus(mActivity, false);
        loginListener.onLogout();
    }

    /**
     * 显示退出确认框
     */
    public void exit(Activity activity, ExitGameListener listener) {
        exitGameListener = listener;
        new ExitDialog().show(activity);
    }

    /**
     * 确认退出时由退出框调用
     */
    public void exitGame(Activity activity) {
        LogUtils.D("exitGame: " + activity);
        // Without a bound service there is no float ball to remove.
        if (floatViewService != null) {
            floatViewService.destroyFloat(activity);
        }
    }

    public LoginListener getLoginListener() {
        return loginListener;
    }

    public ExitGameListener getExitGameListener() {
        return exitGameListener;
    }
}
