/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: exit dialog result callback. */
package com.mchsdk.open;

public interface IGPExitObsv {
    void onExitFinish(GPExitResult exitResult);
}
