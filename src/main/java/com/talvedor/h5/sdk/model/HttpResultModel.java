/*
 * Turns the init response text into an SdkInitInfo with Gson.
 */
package com.talvedor.h5.sdk.model;

import com.talvedor.h5.sdk.bean.SdkInitInfo;
import com.talvedor.h5.sdk.utils.JsonUtils;

/**
 * 解析服务器返回的数据
 */
public class HttpResultModel {
    public static SdkInitInfo parseSdkInitResult(String result) {
        return JsonUtils.GsonToBean(result, SdkInitInfo.class);
    }
}
