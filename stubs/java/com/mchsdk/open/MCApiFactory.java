/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: hands out the one MCApi. */
package com.mchsdk.open;

public class MCApiFactory {
    private static final MCApi API = new MCApi();

    public static MCApi getMCApi() {
        return API;
    }
}
