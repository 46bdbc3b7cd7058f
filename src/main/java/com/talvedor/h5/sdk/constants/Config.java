package com.talvedor.h5.sdk.constants;

import android.os.Environment;

/**
 * SDK配置
 */
public class Config {
    /**
     * 服务端响应 authcode 加解密的密钥
     */
    public static final String SIGN_KEY = "xxyh_h5_sdk_sign_key";

    /**
     * SDK文件目录（下载的安装包等），以"/"结尾
     */
    public static final String ROOT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/xxyh_sdk/";

    /**
     * 服务器地址，运行时（示例、测试）指向 127.0.0.1 上的服务
     */
    public static String SERVER_URL = "http://127.0.0.1:8090";
}
