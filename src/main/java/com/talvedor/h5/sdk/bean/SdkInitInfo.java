/*
 * Result of SDK init; SdkCenter adopts its config only when that config is non-null.
 */
package com.talvedor.h5.sdk.bean;

import com.talvedor.h5.sdk.constants.ConfigInfo;

/**
 * 初始化结果：基础信息与游戏配置
 */
public class SdkInitInfo {
    private BaseInfo baseInfo;
    private ConfigInfo configInfo;

    public BaseInfo getBaseInfo() {
        return baseInfo;
    }

    public ConfigInfo getConfigInfo() {
        return configInfo;
    }
}
