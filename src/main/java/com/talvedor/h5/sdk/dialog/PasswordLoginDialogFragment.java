/*
 * Password login tab: fills the fields with the saved user name and password, checks that neither
 * is empty, then hands both to LoginSaver.login.
 */
package com.talvedor.h5.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;

/**
 * 账号密码登录页
 */
public class PasswordLoginDialogFragment extends BaseFragment {
    private EditText etAccount, etPassword;
    private Button btnLogin;

    private LoginDialog loginDialog;

    public PasswordLoginDialogFragment() {
    }

    /**
     * Lets the login dialog pass itself in; the no-argument constructor serves framework
     * recreation, where the field stays null.
     */
    public PasswordLoginDialogFragment(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public int getLayoutResId() {
        // mContext is set in onAttach, which runs before this is called from onCreateView.
        return ResourceUtils.getIdByLayout(mContext, "xxyh_sdk_dialog_password_login");
    }

    @Override
    public void configViews() {
        etAccount = parentView.findViewById(ResourceUtils.getIdById(mActivity, "et_account"));
        etPassword = parentView.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        btnLogin = parentView.findViewById(ResourceUtils.getIdById(mActivity, "btn_login"));
        // 注册后回到登录界面时，带出刚注册的账号密码
        etAccount.setText(SPModel.getUserName(mActivity));
        etPassword.setText(SPModel.getPassword(mActivity));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final String account = etAccount.getText().toString();
                final String password = etPassword.getText().toString();
                // Account is checked before password, so an empty form shows only the user-name
                // message.
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_user_name_is_empty"));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_input_password"));
                    return;
                }
                // Both values go to LoginSaver unchanged, without trimming.
                LoginSaver.login(mActivity, account, password);
            }
        });
    }

    /**
     * This tab has no data to load or views to attach; its view work happens in configViews.
     */
    @Override
    public void initDatas() {

    }

    @Override
    public void attachView() {

    }
}
