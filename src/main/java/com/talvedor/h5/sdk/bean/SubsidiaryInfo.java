/*
 * A sub-account entry: its id and nickname, exposed through getters only.
 */
package com.talvedor.h5.sdk.bean;

/**
 * 小号（附属账号）
 */
public class SubsidiaryInfo {
    private String id;
    private String nickname;

    public String getId() {
        return id;
    }

    public String getNickname() {
        return nickname;
    }
}
