/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: SDK init observer (the adapters pass null). */
package com.mchsdk.open;

public interface IGPSDKInitObsv {
}
