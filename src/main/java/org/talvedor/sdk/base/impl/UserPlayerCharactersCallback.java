/*
 * Implements the player-characters callback with empty onSuccess and onFailure bodies, holding the
 * SdkImpl3011 instance given to its constructor.
 */
package org.talvedor.sdk.base.impl;

import com.xiantu.open.XTApiCallbacks;

class UserPlayerCharactersCallback implements XTApiCallbacks.OnUserPlayerCharactersCallbacks {
    final SdkImpl3011 outer;

    UserPlayerCharactersCallback(SdkImpl3011 outer) {
        this.outer = outer;
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure() {
    }
}
