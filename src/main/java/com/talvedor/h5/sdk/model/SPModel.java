/*
 * Static accessors over one key-value preferences store named by SP_NAME, which each call reaches
 * through SPUtils with the application context. Most methods write or read a single key, and each
 * getter supplies its own default: false, an empty string, or true for auto-login and third-party
 * login. Per-account values append the user name directly to a fixed key prefix. The
 * remembered-login list is one JSON array string: setLoginUser reads it through getLoginUserList,
 * moves the given account to the front, re-encrypts every password through Utils and writes the
 * whole string back.
 */
package com.talvedor.h5.sdk.model;

import android.content.Context;
import android.text.TextUtils;

import com.talvedor.h5.sdk.utils.SPUtils;
import com.talvedor.h5.sdk.utils.Utils;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SP读写模型
 */

public class SPModel {

    /**
     * Store name shared by every accessor except clear, which uses the one-argument getInstance
     * instead.
     */
    private static final String SP_NAME = "xxyh_sdk_sp";

    public static void setLoginStatus(Context ctx, boolean loginStatus) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("isLogin", loginStatus);
    }

    public static boolean getLoginStatus(Context ctx) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getBoolean("isLogin", false);
    }

    public static void setCookies(Context ctx, String cookies) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("cookies", cookies);
    }

    public static String getCookies(Context ctx) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("cookies");
    }

    public static void setCookieStr(Context ctx, String cookiestr) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("cookiestr", cookiestr);
    }

    public static String getCookieStr(Context ctx) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("cookiestr");
    }

    public static void setSessionId(Context ctx, String session_id) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("sessionId", session_id);
    }

    public static String getSessionId(Context ctx) {
        // A missing key reads as an empty string, not null.
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("sessionId", "");
    }

    public static void setUid(Context ctx, String uid) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("uid", uid);
    }

    public static String getUid(Context ctx) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("uid", "");
    }

    public static void setAccountId(Context ctx, String uid) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("account_id", uid);
    }

    public static String getAccountId(Context ctx) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("account_id", "");
    }

    /**
     * Drops the whole remembered-login array written by setLoginUser in one step.
     */
    public static void removeAllUserName(Context ctx) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).remove("loginUserList");
    }

   /**
    * userName is used as the key itself, so this pairs with keys written through
    * setUserNameByUser, such as the username_0 keys, rather than with entries inside
    * loginUserList.
    */
   public static void removeUserByUserName(Context ctx, String userName){
       SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).remove(userName);
    }

    /**
     * user is the key and userName the value; getLoginUserList writes username_<index> keys
     * through this method.
     */
    public static void setUserNameByUser(Context ctx,String user, String userName) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put(user, userName);
    }

    public static String getUserNameByUser(Context ctx,String user) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString(user,"");
    }

    public static void removeUserName(Context ctx) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).remove("userName");
    }

    public static void setUserName(Context ctx, String userName) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("userName", userName);
    }

    public static String getUserName(Context ctx) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("userName","");
    }

    public static void removeUserPassword(Context ctx) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).remove("password");
    }

    public static void setPassword(Context ctx, String password) {
        // The store only ever holds the passwordEncrypt form, so a direct read of the "password"
        // key sees encrypted text; getPassword reverses it.
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("password", Utils.passwordEncrypt(password));
    }

    public static String getPassword(Context ctx) {
        String pwd = SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("password","");
        // A missing key still goes through passwordDecrypt, with an empty string as input.
        return Utils.passwordDecrypt(pwd);
    }

    public static void setAutoLoginStatus(Context ctx, boolean autoLogin) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("isAutoLogin", autoLogin);
    }

    public static boolean getAutoLoginStatus(Context ctx) {
        // Defaults to true, so auto-login reads as on until something stores false.
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getBoolean("isAutoLogin", true);
    }

    public static void setHideFloatBall(Context ctx, boolean isHide) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("isHideFloatBall", isHide);
    }

    public static boolean getHideFloatBall(Context ctx) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getBoolean("isHideFloatBall", false);
    }

    /**
     * Worked case: the stored list is b, a (newest first) and a logs in again; removing a leaves
     * b, reversing gives [b], adding gives [b, a], and the backward walk writes a, b, moving a to
     * the front with its new password.
     */
    public static void setLoginUser(Context ctx, String userName, String password) {
        LinkedHashMap<String, String> loginUserMap = getLoginUserList(ctx);
        // The stored list is read newest first: the account logged in now leaves its slot and
        // goes to the end, and the list is turned oldest first, so the walk below writes it first.
        loginUserMap.remove(userName);
        List<Map.Entry<String, String>> loginUserList = new ArrayList<Map.Entry<String, String>>(loginUserMap.entrySet());
        Collections.reverse(loginUserList);
        loginUserList.add(new AbstractMap.SimpleEntry<String, String>(userName, password));

        // newest entry first
        String userinfo = "[";
        // Walks the list from its last entry back to its first. For a list read as b, a with c
        // added, this writes c, b, a.
        for (ListIterator<Map.Entry<String, String>> it = loginUserList.listIterator(loginUserList.size()); it.hasPrevious();) {
            Map.Entry<String, String> entry = it.previous();
            // JSONObject.quote escapes quotes and backslashes in the name and the encrypted
            // password, so the hand-built text stays a valid JSON array; values coming from
            // getLoginUserList are already decrypted, so encrypting them here keeps exactly one
            // layer.
            userinfo += "{\"userName\":" + JSONObject.quote(entry.getKey()) + ",\"password\":" + JSONObject.quote(Utils.passwordEncrypt(entry.getValue())) + "},";
        }
        // The list holds at least the account just added, so there is always a trailing comma here
        // to drop.
        userinfo = userinfo.substring(0, userinfo.length()-1);
        userinfo += "]";

        // Replaces the stored array as a whole; no entry is merged with the earlier value.
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("loginUserList", userinfo);
    }

    /**
     * Returns user name to decrypted password in stored order, newest first; an absent or empty
     * value gives an empty map.
     */
    public static LinkedHashMap<String, String> getLoginUserList(Context ctx) {
        String str = SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("loginUserList","");
        LinkedHashMap<String, String>  loginUserMap = new LinkedHashMap<>();
        if(!TextUtils.isEmpty(str)){
            JSONArray data;
            try {
                // A malformed string, a non-object element or a missing field jumps to the catch,
                // keeping the entries already read and dropping the rest.
                data = new JSONArray(str);
                for(int i = 0; i < data.length(); i++)
                {
                    JSONObject datainfo = data.getJSONObject(i);
                    String userName = datainfo.getString("userName");
                    // Each entry's name is also written under username_<i>, where i is its array
                    // position, before the length filter below, so every read of the list rewrites
                    // these keys.
                    SPModel.setUserNameByUser(ctx,"username_"+i,userName);
                    String userPass = Utils.passwordDecrypt(datainfo.getString("password"));
                    // Only names of 1 to 24 characters enter the map; a repeated name takes the
                    // later password but keeps its first position, as LinkedHashMap keeps
                    // insertion order on re-put.
                    if(userName.length() < 25 && userName.length() > 0){
                        loginUserMap.put(userName, userPass);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return loginUserMap;
    }


    public static void setThirdLogin(Context ctx, boolean isThirdLogin) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("isThirdLogin", isThirdLogin);
    }

    public static boolean isThirdLogin(Context ctx) {
        // Defaults to true when nothing has been stored.
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getBoolean("isThirdLogin", true);
    }

    public static void setAuthentication(Context ctx, boolean isAuth,String userName) {
        // Prefix and user name join with no separator; for userName "u1" the key is
        // "real_name_authenticationu1". The other per-account keys below are built the same way.
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("real_name_authentication"+userName, isAuth);
    }

    public static boolean isAuthentication(Context ctx,String userName) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getBoolean("real_name_authentication"+userName, false);
    }

    public static void setIDCard(Context ctx, String idcard,String userName) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("authentication_id_card"+userName, idcard);
    }

    public static String getIDCard(Context ctx,String userName) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("authentication_id_card"+userName);
    }


    public static void setRealName(Context ctx, String realName,String userName) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("authentication_real_name"+userName, realName);
    }

    public static String getRealName(Context ctx,String userName) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("authentication_real_name"+userName);
    }

    public static void setAge(Context ctx, String age,String userName) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("authentication_age"+userName, age);
    }

    public static String getAge(Context ctx,String userName) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getString("authentication_age"+userName);
    }

    public static void setBindingPhone(Context ctx, boolean isBindingPhone,String userName) {
        SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).put("binding_phone"+userName, isBindingPhone);
    }

    public static boolean isBindingPhone(Context ctx,String userName) {
        return SPUtils.getInstance(ctx.getApplicationContext(), SP_NAME).getBoolean("binding_phone"+userName, false);
    }

    public static void clear(Context ctx) {
        SPUtils.getInstance(ctx).clear();
    }
}
