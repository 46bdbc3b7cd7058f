/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: login result callback. */
package com.mchsdk.open;

public interface IGPUserObsv {
    void onFinish(GPUserResult result);
}
