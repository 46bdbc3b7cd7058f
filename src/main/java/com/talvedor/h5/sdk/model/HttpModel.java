/*
 * Builds the form request for each server call and posts it through HttpClient to
 * Config.SERVER_URL plus a fixed path. Every method puts its named fields into a new HttpRequest,
 * turning null arguments into "" through value(), then posts it with the caller's listener.
 * Results arrive later on the main thread through that listener.
 */
package com.talvedor.h5.sdk.model;

import android.content.Context;

import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.http.HttpClient;
import com.talvedor.h5.sdk.http.HttpRequest;
import com.talvedor.h5.sdk.http.HttpResultListener;

/**
 * 服务器接口
 */
public class HttpModel {

    private static void post(Context context, String path, HttpRequest request, HttpResultListener listener) {
        // The path is appended directly, so each path below starts with '/'.
        HttpClient.getInstance().post(context, Config.SERVER_URL + path, request, listener);
    }

    // HttpRequest 不接受 null 值
    private static String value(String s) {
        // null becomes "" and any other value passes through unchanged.
        return s == null ? "" : s;
    }

    /**
     * 初始化，获取游戏配置与快速注册账号
     */
    public static void initSDK(Context context, HttpResultListener listener) {
        HttpRequest request = new HttpRequest();
        // The package name is the only field sent, which is how the server tells which game is
        // asking.
        request.put("packageName", context.getPackageName());
        post(context, "/sdk/init", request, listener);
    }

    /**
     * 注册，type 见 Constants；手机注册时 userName 为手机号，code 为短信验证码
     */
    public static void register(Context context, String userName, String password, String code, String type,
                                String realName, String idCard, HttpResultListener listener) {
        HttpRequest request = new HttpRequest();
        request.put("userName", value(userName));
        request.put("password", value(password));
        request.put("code", value(code));
        request.put("type", value(type));
        request.put("realName", value(realName));
        request.put("idCard", value(idCard));
        post(context, "/user/register", request, listener);
    }

    /**
     * 账号登录，type 为 "quickreg" 时先注册该账号
     */
    public static void login(Context context, String userName, String password, String type, String phone,
                             String code, String openId, String token, String nickName, HttpResultListener listener) {
        HttpRequest request = new HttpRequest();
        // All eight fields are always sent, and those unused by the chosen type go as empty
        // strings.
        request.put("userName", value(userName));
        request.put("password", value(password));
        request.put("type", value(type));
        request.put("phone", value(phone));
        request.put("code", value(code));
        request.put("openId", value(openId));
        request.put("token", value(token));
        request.put("nickName", value(nickName));
        post(context, "/user/login", request, listener);
    }

    /**
     * 手机号 + 短信验证码登录
     */
    public static void phoneLogin(Context context, String phone, String code, HttpResultListener listener) {
        HttpRequest request = new HttpRequest();
        request.put("phone", value(phone));
        request.put("code", value(code));
        post(context, "/user/phoneLogin", request, listener);
    }

    /**
     * 发送短信验证码
     */
    public static void sendPhoneCode(Context context, String areaCode, String phone, String type, HttpResultListener listener) {
        HttpRequest request = new HttpRequest();
        request.put("areaCode", value(areaCode));
        request.put("phone", value(phone));
        request.put("type", value(type));
        post(context, "/sms/send", request, listener);
    }

    /**
     * 实名认证
     */
    public static void realNameVerify(Context context, String uid, String realName, String idCard, HttpResultListener listener) {
        HttpRequest request = new HttpRequest();
        request.put("uid", value(uid));
        request.put("realName", value(realName));
        request.put("idCard", value(idCard));
        post(context, "/user/realName", request, listener);
    }

    /**
     * 小号：op 为 list（列表）、add（添加）、edit（改昵称，需 id），返回该用户的小号列表
     */
    public static void subsidiaryAccount(Context context, String op, String id, String uid, String nickName, HttpResultListener listener) {
        HttpRequest request = new HttpRequest();
        // SubsidiaryDialog lists with op "list", an empty id and an empty nickname, passing only
        // the saved uid.
        request.put("op", value(op));
        request.put("id", value(id));
        request.put("uid", value(uid));
        request.put("nickName", value(nickName));
        post(context, "/user/subsidiary", request, listener);
    }
}
