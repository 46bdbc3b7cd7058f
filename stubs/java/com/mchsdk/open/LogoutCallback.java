/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: logout result callback. */
package com.mchsdk.open;

public interface LogoutCallback {
    void logoutResult(String result);
}
