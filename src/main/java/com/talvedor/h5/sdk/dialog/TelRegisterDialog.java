/*
 * Runs a phone-number sign-up dialog: it finds its views by resource name, shows area codes from
 * the SDK config, requests an SMS code and submits the registration. The area code shown in
 * tvAreaCode is the value later sent with the code request, so the area list, its fallback and the
 * request all meet in that one TextView. Sending a code starts a shared 60-second countdown that
 * locks the send button; a failed request ends it early and onDestroy cancels it. Registration
 * must pass four checks, and on success the phone and password are saved before the login activity
 * opens.
 */
package com.talvedor.h5.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.LoginActivity;
import com.talvedor.h5.sdk.activity.WebViewActivity;
import com.talvedor.h5.sdk.adapter.AreaAdapter;
import com.talvedor.h5.sdk.bean.MobileArea;
import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.constants.Constants;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.http.result.CodeMsgResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;
import com.talvedor.h5.sdk.utils.Utils;

import java.util.List;

public class TelRegisterDialog extends BaseDialog {

    private ImageView ivBack, ivDismiss, ivArea, ivAgree;
    private TextView tvTitle, tvAreaCode, tvAgreement, tvPrivacy, tvChangeCommon;
    private Button btnSendCode, btnRegister;
    private EditText etTel, etIdentifyingCode, etPassword;
    private ListView listView;

    /**
     * Area codes from the SDK config; when null or empty, the list view gets no adapter and a
     * fixed code is shown instead.
     */
    private List<MobileArea> areaList;
    /**
     * Agreement checkbox state; it starts false, so registration is refused until the user has
     * ticked the checkbox.
     */
    private boolean isChecked;

    /**
     * Index of the last area picked, starting at the first entry; the code sent to the server is
     * read from tvAreaCode, not from this index.
     */
    private int pos = 0;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initView(View view) {

        // Each view id is resolved from its resource name at runtime through ResourceUtils.
        ivBack = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_back"));
        ivDismiss = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        tvTitle = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_title"));
        etTel = view.findViewById(ResourceUtils.getIdById(mActivity, "et_tel"));
        etIdentifyingCode = view.findViewById(ResourceUtils.getIdById(mActivity, "et_identifying_code"));
        etPassword = view.findViewById(ResourceUtils.getIdById(mActivity, "et_password"));
        btnSendCode = view.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code"));
        btnRegister = view.findViewById(ResourceUtils.getIdById(mActivity, "btn_register"));
        listView = view.findViewById(ResourceUtils.getIdById(mActivity, "lv_area_list"));
        ivArea = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_area"));
        tvAreaCode = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_area"));
        ivAgree = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_agreement"));
        tvPrivacy = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_privacy"));
        tvChangeCommon = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_change_common_register"));

        //获取区号列表
        areaList = SdkManager.getInstance().getConfigInfo().getMobileAreaList();
        // With a non-empty list, the entry at pos 0 is shown first and the list becomes the
        // picker; otherwise a code from a string resource is displayed.
        if (null != areaList && areaList.size() > 0) {
            tvAreaCode.setText("+" + areaList.get(pos).getCode());
            listView.setAdapter(new AreaAdapter(mActivity, areaList));
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int pos, long id) {
                    // Picking an entry replaces the displayed code and closes the list, e.g. an
                    // entry with code 44 shows +44.
                    tvAreaCode.setText("+" + areaList.get(pos).getCode());
                    // The click parameter pos shadows the field, so the field has to be written
                    // through TelRegisterDialog.this.
                    TelRegisterDialog.this.pos = pos;
                    listView.setVisibility(View.GONE);
                }
            });
        } else {
            tvAreaCode.setText("+" + ResourceUtils.getStringByString(mActivity, "xxyh_sdk_phone_code_86"));
        }

        ivArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the area list open or closed; picking an item also closes it.
                if (listView.getVisibility() == View.VISIBLE) {
                    listView.setVisibility(View.GONE);
                } else {
                    listView.setVisibility(View.VISIBLE);
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
                //切换到登录界面
                mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });

        //同意用户协议
        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips isChecked and the checkbox image together, so the image matches the flag
                // the register button tests.
                if (isChecked) {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_ic_uncheck"));
                    isChecked = false;
                } else {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_ic_check"));
                    isChecked = true;
                }

            }
        });
        //注册用户协议
        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the agreement page in WebViewActivity, passing a title and the agreement
                // URL from the SDK config as extras.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "xxyh_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the agreement link, but with the privacy policy URL.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "xxyh_sdk_registration_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });

        tvChangeCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses this dialog, then shows a CommonRegisterDialog on the same activity.
                dismissDialog();
                new CommonRegisterDialog().showDialog(mActivity);
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty phone field is rejected here; the number's format is not checked
                // before sending.
                if (TextUtils.isEmpty(etTel.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_phone_is_empty"));
                } else {
                    LoadingDialog.startDialog(mActivity);
                    // The countdown starts before the reply arrives, so the button is locked while
                    // the request is still pending.
                    countDownTimer.start();
                    // The area code is taken from the displayed text with the plus removed, e.g.
                    // "+86" becomes "86".
                    HttpModel.sendPhoneCode(mActivity, tvAreaCode.getText().toString().replace("+", ""), etTel.getText().toString(), "reg", new CodeMsgResult() {
                        @Override
                        public void onSuccess(String msg) {
                            ToastUtils.showShortToast(mActivity, msg);
                            LoadingDialog.stopDialog();
                        }

                        @Override
                        public void onError(int code, String msg, Exception e) {
                            ToastUtils.showShortToast(mActivity, msg);
                            LoadingDialog.stopDialog();
                            // CountDownTimer.cancel does not call onFinish, so onFinish is called
                            // by hand to re-enable the button and restore its label at once.
                            countDownTimer.cancel();
                            countDownTimer.onFinish();
                        }
                    });
                }
            }
        });


        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order and stop at the first failure: phone present, code present,
                // password accepted by Utils.validatePass, agreement ticked.
                if (TextUtils.isEmpty(etTel.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_phone_is_empty"));
                } else if (TextUtils.isEmpty(etIdentifyingCode.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_identifying_code_is_empty"));
                } else if (!Utils.validatePass(etPassword.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_password_input_tip"));
                } else if (!isChecked) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_please_consent_to_registration_agreement"));
                } else {
                    LoadingDialog.startDialog(mActivity);
                    // The phone number is sent as the account identifier together with the
                    // password and the SMS code.
                    HttpModel.register(mActivity, etTel.getText().toString(), etPassword.getText().toString(), etIdentifyingCode.getText().toString(), Constants.REGISTER_PHONE, "", "", new CodeDataResult() {
                        @Override
                        public void onSuccess(String jsonStr) {
                            // Field values are read again when the reply arrives, so edits made
                            // while the request was pending are what gets saved; the phone number
                            // is stored as the user name.
                            SPModel.setUserName(mActivity, etTel.getText().toString());
                            SPModel.setPassword(mActivity, etPassword.getText().toString());
                            ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_register_success"));
                            // The dialog and the loading indicator are closed before the login
                            // activity starts.
                            dismissDialog();
                            LoadingDialog.stopDialog();
                            mActivity.startActivity(new Intent(mActivity, LoginActivity.class));
                        }

                        @Override
                        public void onError(int code, String msg, Exception e) {
                            // On failure the dialog stays open with its input, so the user can
                            // correct it and retry.
                            ToastUtils.showShortToast(mActivity, msg);
                            LoadingDialog.stopDialog();
                        }
                    });
                }

            }
        });

        etTel.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //回车键
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // 隐藏软键盘
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    return true;
                }
                return false;
            }
        });

    }

    @Override
    protected String inflateLayoutName() {
        // Names the layout resource for this dialog.
        return "xxyh_sdk_dialog_tel_register";
    }

    /**
     * Created with the dialog object, before initView runs, yet its callbacks touch btnSendCode
     * and mActivity, so start may only be called once the views exist; it runs 60000 ms in 1000 ms
     * ticks.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        //第一个参数表示总时间，第二个参数表示间隔时间。
        @Override
        public void onTick(long millisUntilFinished) {
            // Shows whole seconds left, truncated: 59,400 ms remaining gives 59s; the button is
            // disabled on every tick.
            btnSendCode.setText((int) (millisUntilFinished / 1000) + "s");
            btnSendCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label; the send-code error path also calls
            // this directly.
            btnSendCode.setEnabled(true);
            btnSendCode.setText(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_get_code"));
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks so they do not update the views of a destroyed dialog.
        countDownTimer.cancel();
    }
}
