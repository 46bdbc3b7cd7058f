/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: real-name result callback. */
package com.mchsdk.open;

public interface RealNameAuthenticationCallback {
    void authenticationResult(AuthenticationResult result);
}
