/*
 * Adapts the MCApi channel SDK to the CommonInterface and activity-lifecycle contracts. Login,
 * payment, the exit dialog, the floating window and role uploads are forwarded to
 * MCApiFactory.getMCApi(), and results come back through the shared mPolyListener as CallbackCode
 * values. The login callback keeps the account number in sdkUserId and sets isLogin, which
 * onResume reads to decide whether to show the floating window. mPolyListener is expected to be
 * set before login, payment or exit starts, since every result is delivered through it.
 */
package org.talvedor.sdk.base.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.mchsdk.open.GPExitResult;
import com.mchsdk.open.GPUserResult;
import com.mchsdk.open.IGPExitObsv;
import com.mchsdk.open.IGPUserObsv;
import com.mchsdk.open.MCApiFactory;
import com.mchsdk.open.OrderInfo;
import com.mchsdk.open.PayCallback;
import com.mchsdk.open.UploadRoleCallBack;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.talvedor.sdk.base.inter.CommonInterface;
import org.talvedor.sdk.base.inter.IActivityCycle;
import org.talvedor.sdk.base.inter.PolyListener;
import org.talvedor.sdk.base.model.LoginModel;
import org.talvedor.sdk.base.model.PayModel;
import org.talvedor.sdk.base.model.RoleModel;
import org.talvedor.sdk.base.util.CallbackCode;
import org.talvedor.sdk.base.util.Logger;
import org.talvedor.sdk.base.util.MetaDataUtil;

/**
 * 基于 MCApi 的渠道适配器, SdkImplXingYang、SdkImplYiNiu、SdkImplYouXiYa 继承它
 */
public abstract class SdkImplJiGuang implements CommonInterface, IActivityCycle {

    protected Activity mActivity;
    /**
     * Receives every result; success and failure both go through onSuccess, told apart by their
     * codes.
     */
    protected PolyListener mPolyListener;
    /**
     * Set only by the login callback: true after code 1 and false after any other code.
     */
    protected boolean isLogin;
    /**
     * Holds the account number from login, or a value given through setUserId; null until either
     * runs.
     */
    protected String sdkUserId;

    /**
     * 登录回调: code 1 为登录成功, 其他为登录失败
     */
    protected IGPUserObsv loginCallback = new IGPUserObsv() {
        @Override
        public void onFinish(GPUserResult result) {
            // On code 1 the listener gets a map with the keys uid and token; for example, account
            // a1 gives {uid=a1, token=<token>}. Any other code sends CallBack_LoginFail with a
            // fixed message.
            if (result.getmErrCode() == 1) {
                // Stored before the listener is called, so getUserId already returns it inside
                // that callback.
                sdkUserId = result.getAccountNo();
                Map<String, String> map = new HashMap<>();
                map.put("uid", sdkUserId);
                map.put("token", result.getToken());
                isLogin = true;
                mPolyListener.onSuccess(CallbackCode.CallBack_Login, map);
            } else {
                isLogin = false;
                mPolyListener.onSuccess(CallbackCode.CallBack_LoginFail, "登录失败");
            }
        }
    };

    @Override
    public void login(Activity activity, LoginModel loginModel) {
        // MCApi runs its own login flow and reports the outcome to the shared loginCallback.
        MCApiFactory.getMCApi().startlogin(activity, loginCallback);
    }

    @Override
    public void reLogin(Activity activity, LoginModel loginModel) {
        // Runs the same MCApi login flow, so the outcome again arrives through loginCallback and
        // replaces isLogin and, on success, sdkUserId.
        login(activity, loginModel);
    }

    @Override
    public void charge(Activity activity, PayModel payModel, JSONObject jsonData) {
        final PayCallback callback = new PayCallback() {

            @Override
            public void callback(String errorcode) {
                // Null or empty codes are ignored. "0" means paid; every other code is reported as
                // CallBack_PayFail, still through onSuccess.
                if (TextUtils.isEmpty(errorcode)) {
                    return;
                }
                // Every non-empty code is logged at warning level before it is classified.
                Log.w("ContentValues", errorcode);
                if ("0".equals(errorcode)) {
                    // 充值成功的处理
                    mPolyListener.onSuccess(CallbackCode.CallBack_PaySuccess, "支付成功");
                } else {
                    // 充值失败的处理
                    mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "支付失败");
                }

            }
        };

        // Every order field comes from jsonData. A missing key, or an Amount that cannot be read
        // as an int, throws JSONException and ends the payment before pay is called.
        OrderInfo order = new OrderInfo();
        try {
            order.setProductName(jsonData.getString("ProductName"));
            order.setProductDesc(jsonData.getString("ProductDesc"));
            // getInt also accepts numeric strings, so {"Amount":"6"} and {"Amount":6} both give 6.
            order.setAmount(jsonData.getInt("Amount"));
            order.setServerName(jsonData.getString("ServerName"));
            order.setGameServerId(jsonData.getString("GameServerId"));
            order.setRoleName(jsonData.getString("RoleName"));
            order.setRoleId(jsonData.getString("RoleId"));
            // getString throws when the key is absent, so the payModel fallback applies only to an
            // empty RoleLevel value; a missing key fails the payment before it starts.
            String roleLevel = jsonData.getString("RoleLevel");

            // Example: a RoleLevel of "" uses payModel.roleLevel, while "12" is used as given.
            if (TextUtils.isEmpty(roleLevel)) {
                order.setRoleLevel(payModel.roleLevel);
            } else {
                order.setRoleLevel(jsonData.getString("RoleLevel"));
            }
            order.setExtra_param(jsonData.getString("Extra_param"));
            order.setExtendInfo(jsonData.getString("ExtendInfo"));
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is reported as CallBack_PayFail through onSuccess, the same way as a
            // failed payment code.
            mPolyListener.onSuccess(CallbackCode.CallBack_PayFail, "支付失败");
            return;
        }
        MCApiFactory.getMCApi().pay(activity, order, callback);
    }

    @Override
    public void showExitView(Activity activity) {
        // Only result code -2 is reported, as CallBack_LoginExitGame. Other codes send nothing to
        // the listener.
        MCApiFactory.getMCApi().exitDialog(activity, new IGPExitObsv() {

            @Override
            public void onExitFinish(final GPExitResult exitResult) {
                final int code = exitResult.mResultCode;
                if (-2 == code) {
                    mPolyListener.onSuccess(CallbackCode.CallBack_LoginExitGame, "exit game");
                }
            }
        });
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
        // true starts the MCApi floating window; false stops it for the given activity.
        if (isShow) {
            MCApiFactory.getMCApi().startFloating();
        } else {
            MCApiFactory.getMCApi().stopFloating(activity);
        }
    }

    /**
     * 上报角色信息, 游戏id取自 meta-data paysdk_gameid
     */
    private void sendRoleInfo(Activity activity, RoleModel roleModel) {
        Logger.d("sdk sendRoleInfo: " + roleModel.toString());
        // The meta-data value is read as an int and turned into text; for example, 1024 becomes
        // "1024".
        String gameId = String.valueOf(MetaDataUtil.getMetaDataIntValue(activity, "paysdk_gameid"));
        // The upload result is only logged; callers get no success or failure signal for role
        // reports.
        MCApiFactory.getMCApi().uploadRole(activity, gameId, roleModel.serverId, roleModel.serverName,
                roleModel.roleName, roleModel.roleLevel, new UploadRoleCallBack() {
                    @Override
                    public void onUploadComplete(String respond) {
                        Logger.d("uploadRole onUploadComplete");
                    }
                });
    }

    /**
     * Role login, creation and upgrade all make the identical uploadRole call, which carries no
     * event type.
     */
    @Override
    public void roleLogin(Activity activity, RoleModel roleModel) {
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
        return sdkUserId;
    }

    @Override
    public void setUserId(String userId) {
        // Overwrites the value the login callback stored; isLogin is left unchanged.
        sdkUserId = userId;
    }

    @Override
    public void onStart(Activity activity) {

    }

    /**
     * 回到前台且已登录时显示悬浮窗
     */
    @Override
    public void onResume(Activity activity) {
        // Only after a successful login; before one, or after a failed one, resuming shows
        // nothing.
        if (isLogin) {
            MCApiFactory.getMCApi().startFloating();
        }
    }

    @Override
    public void onPause(Activity activity) {

    }

    /**
     * 退到后台时隐藏悬浮窗
     */
    @Override
    public void onStop(Activity activity) {
        // Unlike onResume, this runs whether or not the user has logged in.
        MCApiFactory.getMCApi().stopFloating(activity);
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
}
