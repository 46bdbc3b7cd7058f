/*
 * Holds the quick-registration account name from the init result; getter only.
 */
package com.talvedor.h5.sdk.bean;

public class BaseInfo {
    // 服务器分配的未使用的快速注册账号
    private String quickName;

    public String getQuickName() {
        return quickName;
    }
}
