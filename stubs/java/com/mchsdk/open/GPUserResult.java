/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: login result (1 = signed in). */
package com.mchsdk.open;

public class GPUserResult {
    private final int mErrCode;
    private final String accountNo;
    private final String token;

    public GPUserResult(int errCode, String accountNo, String token) {
        this.mErrCode = errCode;
        this.accountNo = accountNo;
        this.token = token;
    }

    public int getmErrCode() {
        return mErrCode;
    }

    public String getAccountNo() {
        return accountNo;
    }

    public String getToken() {
        return token;
    }
}
