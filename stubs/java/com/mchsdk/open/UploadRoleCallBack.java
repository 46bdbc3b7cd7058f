/* Stand-in for the MCApi channel SDK (com.mchsdk.open), which is not served: role upload callback. */
package com.mchsdk.open;

public interface UploadRoleCallBack {
    void onUploadComplete(String respond);
}
