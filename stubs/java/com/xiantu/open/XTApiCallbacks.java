/* Stand-in for the xiantu channel SDK (com.xiantu.open), which is not served: its callback types. */
package com.xiantu.open;

public class XTApiCallbacks {

    public interface OnUserPlayerCharactersCallbacks {
        void onSuccess();

        void onFailure();
    }
}
