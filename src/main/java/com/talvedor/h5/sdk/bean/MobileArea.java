package com.talvedor.h5.sdk.bean;

/**
 * 手机区号
 */
public class MobileArea {
    // 区号，如 86
    private String code;
    // 国家或地区名称
    private String name;

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }
}
