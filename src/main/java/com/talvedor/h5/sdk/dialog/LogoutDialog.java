/*
 * Shows a three-button dialog whose buttons are found by resource name. Each button dismisses the
 * dialog first, and then it either logs out through the SDK manager, does nothing more, or passes
 * control to the caller's account-change listener. initView makes the dialog itself the click
 * listener for all three buttons, so onClick tells them apart by comparing view ids.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;
import android.widget.Button;

import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.listener.ChangeAccountListener;
import com.talvedor.h5.sdk.utils.ResourceUtils;

public class LogoutDialog extends BaseDialog implements View.OnClickListener {
    private Button btnOK;
    private Button btnCancel;
    private Button btnChange;
    private ChangeAccountListener changeAccountListener;

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_logout";
    }

    @Override
    protected void initView(View root) {
        btnOK = root.findViewById(ResourceUtils.getIdById(mActivity, "btn_ok"));
        btnCancel = root.findViewById(ResourceUtils.getIdById(mActivity, "btn_cancel"));
        btnChange = root.findViewById(ResourceUtils.getIdById(mActivity, "btn_change"));
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
        btnChange.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // Ids are resolved by name again on each click, so they match the ones looked up in
        // initView.
        if (viewId == ResourceUtils.getIdById(mActivity, "btn_ok")) {
            dismissDialog();
            SdkManager.getInstance().logout();
        } else if (viewId == ResourceUtils.getIdById(mActivity, "btn_cancel")) {
            dismissDialog();
        } else if (viewId == ResourceUtils.getIdById(mActivity, "btn_change")) {
            dismissDialog();
            // The listener is called with no null check, so setChangeAccountListener must run
            // before the change button can be tapped.
            changeAccountListener.changeSmallAccount();
        }
    }

    public void setChangeAccountListener(ChangeAccountListener changeAccountListener) {
        this.changeAccountListener = changeAccountListener;
    }
}
