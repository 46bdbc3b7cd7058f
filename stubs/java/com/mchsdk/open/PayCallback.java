/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: payment result callback. */
package com.mchsdk.open;

public interface PayCallback {
    void callback(String errorcode);
}
