/*
 * Shows which account is being logged in and offers a switch-account button that closes the dialog
 * and then tells the listener.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;
import android.widget.TextView;

import com.talvedor.h5.sdk.utils.ResourceUtils;

/**
 * 登录中弹窗：显示正在登录的账号，可切换账号
 */
public class LoginLoadingDialog extends BaseDialog {
    private String account;
    private SwitchAccountListener switchAccountListener;

    public interface SwitchAccountListener {
        void switchAccount();
    }

    /**
     * Needed when the framework recreates the fragment; the account then stays null and the text
     * shows empty.
     */
    public LoginLoadingDialog() {
    }

    public LoginLoadingDialog(String account) {
        this.account = account;
    }

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_login_loading";
    }

    @Override
    protected void initView(View view) {
        TextView tvAccount = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_account"));
        tvAccount.setText(account);
        view.findViewById(ResourceUtils.getIdById(mActivity, "btn_switch_account")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before calling back, so the switch flow starts with this dialog
                // already closing.
                dismissDialog();
                if (switchAccountListener != null) {
                    switchAccountListener.switchAccount();
                }
            }
        });
    }

    /**
     * Optional; without a listener the button only closes the dialog.
     */
    public void setSwitchAccountListener(SwitchAccountListener switchAccountListener) {
        this.switchAccountListener = switchAccountListener;
    }
}
