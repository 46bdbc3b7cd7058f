/*
 * Shows a login tip dialog from its named layout; initView wires up no views or listeners.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;

public class LoginTipDialog extends BaseDialog {

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_login_tip";
    }

    @Override
    protected void initView(View root) {

    }
}
