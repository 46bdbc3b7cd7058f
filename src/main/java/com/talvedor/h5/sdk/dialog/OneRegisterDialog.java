/*
 * Runs a one-key registration screen. It fetches SDK init data to prefill a suggested username,
 * may fill in a random password, and registers the account once the user accepts the agreement.
 * Back returns to LoginActivity, and the agreement and privacy links open WebViewActivity with a
 * title and a URL taken from the config. The save button captures the credential panel as an image
 * in the gallery. After a successful registration the credentials go into preferences, third-party
 * login is cleared, the host activity finishes and SdkCenter starts a login.
 */
package com.talvedor.h5.sdk.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.activity.WebViewActivity;
import com.talvedor.h5.sdk.bean.BaseInfo;
import com.talvedor.h5.sdk.bean.SdkInitInfo;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.constants.Constants;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.HttpResultModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;
import com.talvedor.h5.sdk.utils.Utils;

public class OneRegisterDialog extends BaseDialog {

    private ImageView ivBack, ivAgree;
    private TextView tvAgreement, tvPrivacy, tvTitle;
    private EditText etUserName, etPassword;
    private Button btnRegister, btnSaveScreen;
    private SdkInitInfo mSdkInitInfo;
    private LinearLayout llPanel;
    /**
     * Agreement checkbox state. It starts false, ivAgree toggles it, and it must be true before
     * registering.
     */
    private boolean isChecked;

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_one_key_register";
    }

    @Override
    protected void initView(View root) {
        ivBack = root.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        tvTitle = root.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        etUserName = root.findViewById(ResourceUtils.getIdById(mActivity, "et_user_name"));
        etPassword = root.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        btnRegister = root.findViewById(ResourceUtils.getIdById(mActivity, "btn_register"));
        btnSaveScreen = root.findViewById(ResourceUtils.getIdById(mActivity, "btn_save_screen"));
        llPanel = root.findViewById(ResourceUtils.getIdById(mActivity, "ll_onekey_panel"));
        ivAgree = root.findViewById(ResourceUtils.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = root.findViewById(ResourceUtils.getIdById(mActivity, "tv_agreement"));
        tvPrivacy = root.findViewById(ResourceUtils.getIdById(mActivity, "tv_privacy"));
        // A loading dialog covers the init request and both callbacks stop it. On error the
        // username field keeps whatever the layout gave it, so the user can type a name.
        LoadingDialog.startDialog(mActivity);
        HttpModel.initSDK(mActivity, new CodeDataResult() {
            @Override
            public void onSuccess(String tag) {
                LoadingDialog.stopDialog();
                // The suggested name comes from the base info of the init result, and the cursor
                // moves to its end.
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(tag);
                BaseInfo baseInfo = mSdkInitInfo.getBaseInfo();
                String username = baseInfo.getQuickName();
                etUserName.setText(username);
                etUserName.setSelection(etUserName.getText().length());
            }

            @Override
            public void onError(int status, String msg, Exception e) {
                LoadingDialog.stopDialog();
            }
        });
        // A random password is filled in only when the config's auto-pass value is exactly "yes".
        // Any other value leaves the field empty for the user.
        if (SdkManager.getInstance().getConfigInfo().getAutoPass().equals("yes")) {
            etPassword.setText(Utils.randomPassword());
        } else {
            etPassword.setText("");
        }
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this dialog and reopens LoginActivity, which returns the user to the
                // regular login screen.
                dismissDialog();
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag and swaps the icon together, so the image always matches
                // isChecked.
                if (isChecked) {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_ic_uncheck"));
                    isChecked = false;
                } else {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_ic_check"));
                    isChecked = true;
                }
            }
        });
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "xxyh_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "xxyh_sdk_registration_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });
        btnSaveScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Renders llPanel into a bitmap and saves it, keeping the username and password
                // shown there as an image.
                Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(llPanel));
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_save_screen_success"));
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order: a non-empty username, then a password that
                // Utils.validatePass accepts, then agreement consent. The first failure shows its
                // toast and stops the registration.
                if (TextUtils.isEmpty(etUserName.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_user_name_is_empty"));
                    return;
                }
                if (!Utils.validatePass(etPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_password_input_tip"));
                    return;
                }
                if (!isChecked) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_please_consent_to_registration_agreement"));
                    return;
                }
                LoadingDialog.startDialog(mActivity);
                // Registers with the REGISTER_TRY type and passes the remaining optional arguments
                // as empty strings.
                HttpModel.register(mActivity, etUserName.getText().toString(), etPassword.getText().toString(), "", Constants.REGISTER_TRY, "", "", new CodeDataResult() {
                    @Override
                    public void onSuccess(String tag) {
                        LoadingDialog.stopDialog();
                        // Username and password are written to preferences before the activity
                        // finishes and SdkCenter.login runs.
                        SPModel.setUserName(mActivity, etUserName.getText().toString());
                        SPModel.setPassword(mActivity, etPassword.getText().toString());
                        ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_register_success"));
                        OneRegisterDialog.this.dismissDialog();
                        // Marks the following login as a non-third-party one.
                        SPModel.setThirdLogin(mActivity,false);
                        mActivity.finish();
                        SdkCenter.getInstance().login();
                    }

                    @Override
                    public void onError(int status, String msg, Exception e) {
                        LoadingDialog.stopDialog();
                        // On failure the server message is shown and the dialog stays open for
                        // another attempt.
                        ToastUtils.showShortToast(mActivity, msg);
                    }
                });
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
