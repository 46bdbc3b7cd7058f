/* Stand-in for the LvKe channel SDK (com.sw.lvke), which is not served: the signed-in user. */
package com.sw.lvke.bean;

public class LoginBean {
    private String uid;
    private String username;
    private String token;

    public LoginBean(String uid, String username, String token) {
        this.uid = uid;
        this.username = username;
        this.token = token;
    }
}
