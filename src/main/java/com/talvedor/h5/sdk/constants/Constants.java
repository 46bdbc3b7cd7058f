package com.talvedor.h5.sdk.constants;

/**
 * 注册类型
 */
public class Constants {
    // 账号注册
    public static final String REGISTER_ACCOUNT = "account";
    // 一键注册（试玩）
    public static final String REGISTER_TRY = "try";
    // 手机号注册
    public static final String REGISTER_PHONE = "phone";
}
