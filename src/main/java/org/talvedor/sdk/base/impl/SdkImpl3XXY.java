/*
 * Bridges a callback-driven SDK, XXYSdk plus the XXYManagerListener singleton, to CommonInterface.
 * init saves pid and gid from the InitModel, registers one listener per SDK event, then starts the
 * SDK. Login, pay, exit and role calls only issue SDK requests; every result arrives later on
 * those listeners, which turn it into a CallbackCode plus a message or string map for the
 * PolyListener. The listeners also keep sdkUserId in step: account and small-account successes set
 * it, while their failures, logout and a password change clear it. init must therefore run before
 * any other call.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.talvedor.sdk.XXYManagerListener;
import com.talvedor.sdk.XXYSdk;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IApplication;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.InitModel;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;

public class SdkImpl3XXY implements CommonInterface, IApplication {

    private static String TAG = SdkImpl3XXY.class.getSimpleName();
    /**
     * Taken from InitModel.xy_pid and xy_gid in init; gid goes to initSdk and both go to every
     * Login request, so they are null until init runs.
     */
    private String pid;
    private String gid;
    /**
     * Receives every outcome, success or failure, through onSuccess; the CallbackCode argument is
     * the only thing that tells them apart.
     */
    private PolyListener mPolyListener;
    private Activity mActivity;
    /**
     * Written by the listeners as accounts change and returned by getUserId; null after any failed
     * login, logout or password change.
     */
    private String sdkUserId;


    @Override
    public void init(Activity activity, InitModel model, PolyListener polyListener) {
        this.mPolyListener = polyListener;
        mActivity = activity;
        this.pid = model.xy_pid;
        this.gid = model.xy_gid;
        //初始化
        XXYManagerListener.getInstance().setInitSdkListener(new XXYManagerListener.InitSdkListener() {
            @Override
            public void initSdkSuccess(String pid, String gid) {
                Log.e(TAG, "sdk初始化回调：初始化成功");
                // Success carries a fixed text; the pid and gid the SDK passes back are ignored.
                mPolyListener.onSuccess(CallbackCode.CallBack_Start, "初始化成功");
            }

            @Override
            public void initSdkFail(String message) {
                Log.e(TAG, "sdk初始化回调：初始化失败");
                // Init failure is reported as CallBack_StartFail with the SDK's message.
                mPolyListener.onSuccess(CallbackCode.CallBack_StartFail, message);
            }
        });

        //登录
        XXYManagerListener.getInstance().setLoginListener(new XXYManagerListener.LoginListener() {
            @Override
            public void loginSuccess(String uid, String token) {
                // The id is stored before notifying, so a caller reading getUserId inside the
                // callback already sees the new account.
                sdkUserId = uid;
                Map<String, String> map = new HashMap<>();
                // The map has two keys, "uid" with the SDK user id and "account" with the token,
                // e.g. {uid=1001, account=abc}.
                map.put("uid", uid);
                map.put("account", token);
                Log.e(TAG, "sdk登录回调：登录成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);

            }

            @Override
            public void loginFail(String message) {
                // Clearing the id here means getUserId returns null after a failed login, even if
                // an earlier login had succeeded.
                sdkUserId = null;
                Log.e(TAG, "sdk登录回调：登录失败");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, message);
            }
        });

        //切换账号结果回调用于接收用户手动切换账号后返回的结果
        XXYManagerListener.getInstance().setChangeAccountListener(new XXYManagerListener.ChangeAccountListener() {
            @Override
            public void changeAccountSuccess(String uid, String token) {
                sdkUserId = uid;
                Log.e(TAG, "sdk切换账号回调：切换账号成功");
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                map.put("account", token);
                // Same map shape as a normal login, but sent as CallBack_CutLogin so the caller
                // can tell a switch from a first login.
                mPolyListener.onSuccess(CallbackCode.CallBack_CutLogin, map);
            }

            @Override
            public void changeAccountFail(String message) {
                sdkUserId = null;
                Log.e(TAG, "sdk切换账号回调：切换账号失败");
                mPolyListener.onSuccess(CallbackCode.CallBack_CutLoginFail, message);
            }
        });

        //支付结果回调用于接收用户充值后返回的结果。
        XXYManagerListener.getInstance().setPayListener(new XXYManagerListener.PayListener() {
            // The three payment outcomes map to CallBack_PaySuccess, CallBack_PayFail and
            // CallBack_PayExit; only the failure carries the SDK's message.
            @Override
            public void paySuccess() {
                // 支付成功
                Log.e(TAG, "sdk支付回调：支付成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "支付成功");
            }

            @Override
            public void payFail(String message) {
                // 支付失败
                Log.e(TAG, "sdk支付回调：支付失败");
                mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, message);

            }

            @Override
            public void payExit() {
                // 退出支付
                Log.e(TAG, "sdk支付回调：退出支付");
                mPolyListener.onSuccess(CallbackCode.CallBack_PayExit, "退出支付");
            }
        });

        //更新角色结果回调
        XXYManagerListener.getInstance().setUpdateRoleListener(new XXYManagerListener.UpdateRoleListener() {
            // Role update results are received but not forwarded, so sendRoleInfo gives the caller
            // no feedback.
            @Override
            public void updateRoleSuccess() {
                // 角色信息更新成功
            }

            @Override
            public void updateRoleFail(String message) {
                // 角色信息更新失败
            }
        });

        //小号进入游戏
        XXYManagerListener.getInstance().setSmallToGameListener(new XXYManagerListener.SmallToGameListener() {
            @Override
            public void smallToGameSuccess(String uid, String smallUid) {
                // The small account's id, not the main uid, becomes the current user.
                sdkUserId = smallUid;
                Map<String, String> map = new HashMap<>();
                map.put("uid", smallUid);
                Log.e(TAG, "sdk小号进入游戏回调：小号进入游戏成功");
                // Reported as an ordinary CallBack_Login whose map holds only "uid", without the
                // "account" token a normal login sends.
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            }

            @Override
            public void smallToGameFail(String message) {
                sdkUserId = null;
                Log.e(TAG, "sdk小号进入游戏回调：小号进入游戏失败");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, message);
            }
        });

        //切换小号
        XXYManagerListener.getInstance().setChangeSmallListener(new XXYManagerListener.ChangeSmallListener() {
            @Override
            public void changeSmallSuccess(String role, String uid) {
                // The role argument is dropped; uid becomes the current user and is sent as a
                // plain login.
                sdkUserId = uid;
                Map<String, String> map = new HashMap<>();
                map.put("uid", uid);
                Log.e(TAG, "sdk切换小号回调：切换小号成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            }

            @Override
            public void changeSmallFail(String message) {
                sdkUserId = null;
                Log.e(TAG, "sdk切换小号回调：切换小号失败");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, message);
            }
        });

        //实名认证结果回调用于接收用户实名认证后返回的结果
        XXYManagerListener.getInstance().setRealNameAuthListener(new XXYManagerListener.RealNameAuthListener() {
            @Override
            public void realNameAuthSuccess(String name, String cardNum) {
                // 实名认证成功
                // name：用户的认证真实姓名
                // cardNum：用户的认证证件号码
                Log.e(TAG, "sdk实名认证回调：实名认证成功");
                Map<String, String> map = new HashMap<>();
                map.put("realname", name);
                map.put("idCard", cardNum);

                // The result map holds "realname" and "idCard"; the current user id is left
                // unchanged.
                mPolyListener.onSuccess(CallbackCode.CallBack_Renzheng, map);

            }

            @Override
            public void realNameAuthFail(String message) {
                // 实名认证失败
                Log.e(TAG, "sdk实名认证回调：实名认证失败");
                mPolyListener.onSuccess(CallbackCode.CallBack_RenzhengFail, message);
            }
        });

        //修改密码
        XXYManagerListener.getInstance().setUpdatePwdListener(new XXYManagerListener.UpdatePwdListener() {
            // A successful password change is treated as a logout: the id is cleared and the
            // caller gets the same CallBack_LoginExit and message as exitLoginSuccess.
            @Override
            public void updatePwdSuccess(String username) {
                //修改密码成功
                sdkUserId = null;
                Log.e(TAG, "sdk修改密码回调：修改成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "注销成功");
            }

            @Override
            public void updatePwdFail(String username) {
                //修改密码失败
                Log.e(TAG, "sdk修改密码回调：修改失败");
                // The failure payload is the username the SDK passes, under the logout-failure
                // code.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, username);
            }
        });


        //退出登陆
        XXYManagerListener.getInstance().setExitLoginListener(new XXYManagerListener.ExitLoginListener() {
            @Override
            public void exitLoginSuccess() {
                // 退出登录成功
                sdkUserId = null;
                Log.e(TAG, "sdk注销回调：注销成功");
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExit, "注销成功");
            }

            @Override
            public void exitLoginFail(String message) {
                // 退出登录失败
                Log.e(TAG, "sdk注销回调：注销失败");
                // A failed logout leaves sdkUserId unchanged.
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitFail, message);

            }
        });

        // Called only after every listener above is set, so results the SDK reports from
        // initialization on already have a handler; pid is not passed here, only to Login, and the
        // second argument is null.
        XXYSdk.getInstance().initSdk(gid, null, activity);
    }

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // Only starts the SDK's login; the outcome comes back on the LoginListener registered in
        // init as CallBack_Login or CallBack_LoginFail.
        XXYSdk.getInstance().Login(pid, gid);
    }

    /**
     * 重新登录 (切换用户)
     */
    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // Identical request to login, so its result also arrives on the LoginListener.
        XXYSdk.getInstance().Login(pid, gid);
    }

    /**
     * 支付
     */
    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject obj) {
        // payModel must be non-null; serverId and roleName come from it, while amount, extra data
        // and role id come from obj.
        Logger.d("payModel = " + payModel.toString());
        String serverId = payModel.serverId;
        String roleName = payModel.roleName;
        // If money, "other" or "roleNumber" is missing, or obj is null, the payment fails before
        // it starts and the listener hears CallBack_PayFail.
        String ext = null;
        // The -1 only survives when an exception returns early, so it never reaches pay.
        int cmoney=-1;
        String roleNumber=null;
        try {
            // getInt also accepts a numeric string, and truncates a fractional value such as 6.5
            // to 6.
            cmoney = obj.getInt("money");
            ext = obj.getString("other");
            roleNumber = obj.getString("roleNumber");
        } catch (Exception e) {
            e.printStackTrace();
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "支付失败");
            return;
        }
        // The amount goes as text, e.g. money 600 becomes "600"; the argument order is server,
        // role name, role id, amount, extra. The result arrives on the PayListener.
        XXYSdk.getInstance().pay(serverId, roleName, roleNumber, String.valueOf(cmoney), ext);
    }

    /**
     * 显示退出界面
     */
    @Override
    public void showExitView(Activity activity) {
        // The exit dialog is delegated to the SDK.
        XXYSdk.getInstance().exitGame(activity);
    }

    @Override
    public boolean hasExitView() {
        return true;
    }

    @Override
    public void openRealNamePage(Activity activity) {

    }

    /**
     * 开启关闭调试日志
     */
    @Override
    public void setDebug(boolean isDebug) {

    }

    /**
     * 显示个人中心,返回true表示可以显示个人中心
     */
    @Override
    public boolean showPersonView(Activity activity) {
        return false;
    }

    @Override
    public void controlFlow(Activity activity, boolean isShow) {
        // true shows the SDK's game tool, false hides it.
        if (isShow) {
            XXYSdk.getInstance().showGameTool();
        } else {
            XXYSdk.getInstance().hideGameTool();
        }
    }

    /**
     * 上报角色信息接口
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel) {
        // Maps RoleModel fields onto updateRole's positional parameters; since all are Strings, a
        // swapped argument in the call below would still compile, so the order must match the SDK
        // signature.
        String server = roleModel.serverId;
        String roleName = roleModel.roleName;
        //角色id
        String roleNumber = roleModel.roleId;
        //level
        String roleLevel = roleModel.roleLevel;
        //profession职业名称
        String roleProfessional = roleModel.profession;
        //roleConversion角色转生
        String roleConversion = roleModel.conversion;
        //roleFighting 战力
        String roleFighting = roleModel.fighting;
        //roleExp 经验
        String roleExp = roleModel.experience;
        //roleSex 角色性别
        String roleSex = roleModel.gender;
        //roleCoins金币
        String roleCoins = roleModel.coins;
        //roleMoney钻石
        String roleMoney = roleModel.roleLastMoney == null ? "" : roleModel.roleLastMoney;
        //角色创建时间
        String roleCreateTime = roleModel.roleCreateTime;
        //其他扩展数据
        String roleData = roleModel.roleData;
        //游戏区服名
        String gameSname = roleModel.serverName;
        // Only roleMoney is defaulted to "" when null; every other field goes through as-is, nulls
        // included. The result lands on the UpdateRoleListener, which ignores it.
        XXYSdk.getInstance().updateRole(server, roleNumber, roleName, roleLevel, roleProfessional, roleConversion,
                roleFighting, roleExp, roleSex, roleCoins, roleMoney, roleCreateTime, roleData, gameSname);
    }

    /**
     * 角色数据
     */
    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
        // Role login, creation and upgrade all produce the identical updateRole call, with no
        // event type to tell them apart.
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public void roleCreate(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public void roleUpgrade(Activity activity, RoleModel roleModel) {
        sendRoleInfo(activity, roleModel);
    }

    @Override
    public String getUserId() {
        // The last account the SDK listeners reported, or whatever setUserId last wrote.
        return sdkUserId;
    }

    @Override
    public void setUserId(String userId) {
        sdkUserId = userId;
    }


    @Override
    public String getChannelVersion() {
        return "1.0.3";
    }

    @Override
    public String getChannelName() {
        return "xxy";
    }

    @Override
    public void onCreateApplication(Application application) {

    }

    @Override
    public void attachBaseContext(Application application, Context context) {

    }

    @Override
    public void onDestroy(Activity activity) {
    }

}
