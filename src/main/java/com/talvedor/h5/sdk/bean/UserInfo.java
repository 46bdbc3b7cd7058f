/*
 * User profile strings under the server's key names; LoginSaver reads the same keys uid, realName,
 * idCard, age and telphone directly from the login JSON.
 */
package com.talvedor.h5.sdk.bean;

public class UserInfo {
    private String uid;
    private String realName;
    private String idCard;
    private String age;
    private String telphone;

    public String getUid() {
        return uid;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAge() {
        return age;
    }

    public String getTelphone() {
        return telphone;
    }
}
