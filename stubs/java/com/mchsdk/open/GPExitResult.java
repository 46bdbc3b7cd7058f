/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: exit dialog result. */
package com.mchsdk.open;

public class GPExitResult {
    public int mResultCode;

    public GPExitResult(int resultCode) {
        mResultCode = resultCode;
    }
}
