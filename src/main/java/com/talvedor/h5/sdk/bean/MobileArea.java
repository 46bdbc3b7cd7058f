/*
 * One phone area code; AreaAdapter shows it after a plus sign.
 */
package com.talvedor.h5.sdk.bean;

/**
 * 手机区号
 */
public class MobileArea {
    // 区号，如 86
    private String code;

    public String getCode() {
        return code;
    }
}
