/*
 * Shows an account-and-password sign-up form and checks the three fields and the agreement toggle
 * locally before posting the registration through HttpModel.register. On success it saves the
 * credentials through SPModel, closes itself and starts LoginActivity. On failure it toasts the
 * returned message and leaves the form open. LoadingDialog is started before the request and
 * stopped in both callbacks. The isChecked flag, flipped by the agreement icon, gates submission.
 * Side controls switch to TelRegisterDialog, open the agreement or privacy page in
 * WebViewActivity, or save an image of the form panel to the gallery.
 */
package com.talvedor.h5.sdk.dialog;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.activity.WebViewActivity;
import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.constants.Constants;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;
import com.talvedor.h5.sdk.utils.Utils;

public class CommonRegisterDialog extends BaseDialog implements View.OnClickListener {

    private ImageView ivBack;
    private ImageView ivDismiss;
    private EditText etUsername;
    private EditText etPassword;
    private EditText etConfirmPassword;
    private Button btnRegister;
    private Button btnSaveScreen;

    private LinearLayout llPanel;

    private TextView tvChangeTel;
    private ImageView ivAgree;
    private TextView tvAgreement;
    private TextView tvPrivacy;
    /**
     * Starts false on every new instance, so registration is refused until the agreement icon has
     * been tapped an odd number of times; only the ivAgree listener changes it.
     */
    private boolean isChecked;

    @Override
    protected String inflateLayoutName() {
        // Layout resource name, looked up by string through the base class rather than through a
        // generated R constant.
        return "xxyh_sdk_dialog_common_register";
    }

    @Override
    protected void initView(View view) {
        // Every view id in this dialog is resolved by name through ResourceUtils, so each string
        // must match an id in the inflated layout for the listener setup below to find its view.
        ivBack = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        ivDismiss = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));

        etUsername = view.findViewById(ResourceUtils.getIdById(mActivity, "et_account"));
        etPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        etConfirmPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_repeat_password"));

        // The button the layout names btn_enter_game acts as the register button here.
        btnRegister = view.findViewById(ResourceUtils.getIdById(mActivity, "btn_enter_game"));
        btnSaveScreen = view.findViewById(ResourceUtils.getIdById(mActivity, "btn_save_screen"));

        llPanel = view.findViewById(ResourceUtils.getIdById(mActivity, "ll_register_panel"));

        tvChangeTel = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_change_tel_register"));
        ivAgree = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_agreement"));
        tvPrivacy = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_privacy"));

        // Back and dismiss share this class's onClick, which tells them apart by id; the other
        // views get their own anonymous listeners.
        ivBack.setOnClickListener(this);
        ivDismiss.setOnClickListener(this);
        tvChangeTel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This dialog is closed before the phone registration dialog opens, so the two
                // forms are never shown together.
                dismissDialog();
                new TelRegisterDialog().showDialog(mActivity);
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in a fixed order and return at the first failure, so only one toast
                // appears per tap: username format, empty password, password format, empty
                // confirmation, confirmation format, agreement, and lastly equality. For example,
                // a valid username with passwords "abc123" and "abc124" that both pass
                // validatePass, and the agreement checked, falls through to the mismatch toast.
                if (!Utils.validateUsername(etUsername.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_common_account_input_tip"));
                    return;
                }
                // Emptiness is tested before validatePass, so a blank field gets the "enter
                // password" message rather than the format tip.
                if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_input_password"));
                    return;
                }
                if (!Utils.validatePass(etPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_password_input_tip"));
                    return;
                }
                if (TextUtils.isEmpty(etConfirmPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_confirm_new_password"));
                    return;
                }
                if (!Utils.validatePass(etConfirmPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_password_input_tip"));
                    return;
                }
                if (!isChecked) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_please_consent_to_registration_agreement"));
                    return;
                }
                // Equality comes last, so a mismatch is reported only after both strings have
                // passed the format check on their own.
                if (!etPassword.getText().toString().equals(etConfirmPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_password_different"));
                    return;
                }

                // The loader is opened before the request and is closed in both the success and
                // the error callback.
                LoadingDialog.startDialog(mActivity);
                // Username and password are sent exactly as typed, untrimmed; the remaining
                // arguments are empty strings plus the REGISTER_ACCOUNT constant.
                HttpModel.register(mActivity, etUsername.getText().toString(), etPassword.getText().toString(), "",
                        Constants.REGISTER_ACCOUNT, "", "", new CodeDataResult() {
                            @Override
                            public void onSuccess(String result) {
                                // The saved username and password are read from the fields again
                                // when the callback runs, not captured at submit time.
                                SPModel.setUserName(mActivity, etUsername.getText().toString());
                                SPModel.setPassword(mActivity, etPassword.getText().toString());
                                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_register_success"));
                                dismissDialog();
                                LoadingDialog.stopDialog();
                                // LoginActivity starts only after both this dialog and the loader
                                // have been dismissed.
                                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                            }

                            @Override
                            public void onError(int code, String msg, Exception e) {
                                // The form stays open so the user can correct the input and submit
                                // again; msg is shown exactly as the callback supplies it.
                                ToastUtils.showShortToast(mActivity, msg);
                                LoadingDialog.stopDialog();
                            }
                        });
            }
        });

        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon and the flag change together, so the picture always matches the value
                // the register check reads.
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
                // The agreement and privacy links both open WebViewActivity with "title" and "url"
                // extras; the URL is read from the SdkManager configuration at click time.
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
            public void onClick(View view) {
                // The llPanel view is rendered to a bitmap and passed to the gallery save. The
                // success toast follows directly after that call.
                Utils.saveImageToGallery(mActivity, Utils.loadBitmapFromView(llPanel));
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_save_screen_success"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ids are compared with names resolved at click time, the same names initView used.
        int id = v.getId();

        if (id == ResourceUtils.getIdById(mActivity, "iv_dismiss")) {
            dismissDialog();
        } else if (id == ResourceUtils.getIdById(mActivity, "iv_back")) {
            // Unlike the dismiss icon, back also starts LoginActivity, returning the user to the
            // login screen.
            dismissDialog();
            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
        }
    }
}
