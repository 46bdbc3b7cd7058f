/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: privacy consent callback. */
package com.mchsdk.open;

public interface PrivacyCallback {
    void userPrivacy(int type);
}
