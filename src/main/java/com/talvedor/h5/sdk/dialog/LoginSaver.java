/*
 * Logs in with account and password and, on success, stores the login result in SPModel before
 * closing the login activity. login shows a loading dialog, calls the login endpoint and hides the
 * dialog on either outcome; a failure only shows the server message as a toast. saveLogin saves
 * the cookies, session id, user details and login flags and marks SdkCenter as initialised. After
 * 200 ms it finishes the activity and opens the sub-account dialog.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.talvedor.h5.sdk.bean.CookiesInfo;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.JsonUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录页（快速登录、密码登录）共用：账号密码登录，保存登录结果，关闭登录界面并显示小号界面
 */
public class LoginSaver {

    /**
     * 账号密码登录，成功后保存
     */
    public static void login(final Activity activity, final String userName, final String password) {
        LoadingDialog.startDialog(activity);
        HttpModel.login(activity, userName, password, "login", "", "", "", "", "", new CodeDataResult() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.stopDialog();
                saveLogin(activity, result, userName, password);
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                LoadingDialog.stopDialog();
                ToastUtils.showShortToast(activity, msg);
            }
        });
    }

    private static void saveLogin(final Activity activity, String result, String userName, String password) {
        try {
            // 获取cookies并保存
            JSONObject jsonObject = new JSONObject(result);
            // The raw cookies JSON is stored as is before it is parsed into name/value pairs.
            String cookies = jsonObject.getString("cookies");
            SPModel.setCookieStr(activity, cookies);
            List<CookiesInfo> list = JsonUtils.jsonToList(cookies, CookiesInfo.class);
            String cookiesStr = "";
            for (CookiesInfo cookiesInfo : list) {
                // Any cookie whose name contains auth sets the session id; if several match, the
                // last one wins.
                if (cookiesInfo.getName().contains("auth")) {
                    SPModel.setSessionId(activity, cookiesInfo.getValue());
                }
                // Rebuilds a header-like string; for example, pairs a=1 and b=2 give a=1;&b=2;&.
                cookiesStr = cookiesStr + cookiesInfo.getName() + "=" + cookiesInfo.getValue() + ";&";
            }
            SPModel.setCookies(activity, cookiesStr);

            // 获取用户信息并保存
            JSONObject userInfo = new JSONObject(jsonObject.getString("userInfo"));
            // userInfo arrives as a JSON string inside the response and is parsed again; getString
            // throws on any missing key, which sends control to the catch below.
            String idCard = userInfo.getString("idCard");
            String phone = userInfo.getString("telphone");
            SPModel.setUid(activity, userInfo.getString("uid"));
            SPModel.setUserName(activity, userName);
            SPModel.setPassword(activity, password);
            SPModel.setLoginStatus(activity, true);
            SPModel.setThirdLogin(activity, false);
            SPModel.setLoginUser(activity, userName, password);
            // Phone binding and real-name status come from whether telphone and idCard are
            // non-empty, and are stored per user name.
            SPModel.setBindingPhone(activity, !TextUtils.isEmpty(phone), userName);
            SPModel.setAuthentication(activity, !TextUtils.isEmpty(idCard), userName);
            SPModel.setRealName(activity, userInfo.getString("realName"), userName);
            SPModel.setIDCard(activity, idCard, userName);
            SPModel.setAge(activity, userInfo.getString("age"), userName);
            SdkCenter.getInstance().isInit = true;

            // 200毫秒之后关闭登录界面，并显示小号界面
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                    SdkCenter.getInstance().showSubsidiaryView();
                }
            }, 200);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a bad response the activity still closes, and the game hears the parse error as a
            // login error.
            activity.finish();
            SdkCenter.getInstance().getLoginListener().onError(e.toString());
        }
    }
}
