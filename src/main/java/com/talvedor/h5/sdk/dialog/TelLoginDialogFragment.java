/*
 * Runs a phone-number login inside a dialog fragment, with an SMS code and an agreement checkbox.
 * configViews finds the views and attaches every listener. The send-code button asks the server
 * for a code and starts a 60 s cooldown timer that relabels and disables the button. The login
 * button checks its inputs, shows loading dialogs and calls the phone login request; on success it
 * stores the cookies and user profile through SPModel and, after a delay, closes the activity and
 * shows the floating view. The listeners share isChecked, the timer and the login loading dialog,
 * and onDestroy cancels the timer.
 */
package com.talvedor.h5.sdk.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.WebViewActivity;
import com.talvedor.h5.sdk.bean.CookiesInfo;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.http.result.CodeMsgResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.JsonUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Clicks are handled by anonymous listeners that configViews attaches to each view, not by this
 * class's own onClick.
 */
public class TelLoginDialogFragment extends BaseFragment implements View.OnClickListener {

    private EditText etTel, etIdentifyingCode;
    private TextView btnSendCode;
    private Button btnLogin;
    private ImageView ivAgree;
    private TextView tvAgreement, tvPrivacy;
    private int pos = 0;

    /**
     * Starts false, so the agreement icon must be tapped once before login is accepted.
     */
    private boolean isChecked;

    /**
     * A new dialog is created on each valid login tap; the error path dismisses it.
     */
    private LoginLoadingDialog loginLoadingDialog;

    private LoginDialog loginDialog;

    /**
     * Leaves loginDialog null; only the other constructor sets it.
     */
    public TelLoginDialogFragment() {
    }

    public TelLoginDialogFragment(LoginDialog loginDialog) {
        this.loginDialog = loginDialog;
    }

    @Override
    public int getLayoutResId() {
        // The layout is looked up by resource name at run time through ResourceUtils rather than
        // through a compiled id.
        return ResourceUtils.getIdByLayout(mContext, "xxyh_sdk_dialog_tel_login");
    }

    @Override
    public void configViews() {
        // Each view is looked up by id name in parentView, so this must run after parentView holds
        // the inflated layout, or every field here stays null.
        etTel = parentView.findViewById(ResourceUtils.getIdById(mActivity, "et_tel"));
        etIdentifyingCode = parentView.findViewById(ResourceUtils.getIdById(mActivity, "et_identifying_code"));
        btnSendCode = parentView.findViewById(ResourceUtils.getIdById(mActivity, "btn_send_code"));
        btnLogin = parentView.findViewById(ResourceUtils.getIdById(mActivity, "btn_login"));
        ivAgree = parentView.findViewById(ResourceUtils.getIdById(mActivity, "iv_read_agreement"));
        tvAgreement = parentView.findViewById(ResourceUtils.getIdById(mActivity, "tv_agreement"));
        tvPrivacy = parentView.findViewById(ResourceUtils.getIdById(mActivity, "tv_privacy"));

        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {   // 点击是否同意注册协议图片来设置
                // The flag and the icon are flipped in the same branch, so the image always shows
                // the state the login check reads.
                if (isChecked) {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_ic_uncheck_new"));
                    isChecked = false;
                } else {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity, "xxyh_sdk_ic_check_new"));
                    isChecked = true;
                }
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {  // 点击注册协议跳转到网页界面打开协议
                // The agreement URL is read from the SDK config at tap time and passed with a
                // localized title as the "title" and "url" extras.
                Intent intent=new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "xxyh_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the agreement link, with the privacy-policy URL and title.
                Intent intent=new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title", ResourceUtils.getStringByString(mActivity, "xxyh_sdk_registration_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });

        btnSendCode.setOnClickListener(new View.OnClickListener() {  //点击发送验证码
            @Override
            public void onClick(View view) {
                // Only emptiness is checked; any non-empty text is sent as the phone number.
                if (TextUtils.isEmpty(etTel.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_phone_is_empty"));
                    return;
                }
                LoadingDialog.startDialog(mActivity);
                // The cooldown starts on the tap, before the reply. A failed send ends it, so the
                // user can ask again.
                countDownTimer.start();
                // The number is sent with the country code "86" and the purpose "reg"; on success
                // the server's message is shown as a toast.
                HttpModel.sendPhoneCode(mActivity, "86", etTel.getText().toString(), "reg", new CodeMsgResult() {
                    @Override
                    public void onSuccess(String result) {
                        ToastUtils.showShortToast(mActivity, result);
                        LoadingDialog.stopDialog();
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        ToastUtils.showShortToast(mActivity, msg);
                        LoadingDialog.stopDialog();
                        // cancel() stops the ticks but does not call onFinish, so it is called by
                        // hand to enable the button and restore its label.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                });
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {  // 点击手机号登陆
            @Override
            public void onClick(View view) {
                // The checks run in order (phone, then code, then agreement), and the first one
                // that fails shows its toast and stops the login.
                if (TextUtils.isEmpty(etTel.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_phone_is_empty"));
                    return;
                } else if (TextUtils.isEmpty(etIdentifyingCode.getText().toString())) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity,"xxyh_sdk_identifying_code_is_empty"));
                    return;
                } else if (!isChecked) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity,"xxyh_sdk_please_consent_to_registration_agreement"));
                    return;
                }

                // 登录
                LoadingDialog.startDialog(mActivity);

                // The loading dialog is given the typed phone number; its switch-account action
                // closes the activity and logs the SDK out.
                loginLoadingDialog = new LoginLoadingDialog(etTel.getText().toString());
                loginLoadingDialog.setSwitchAccountListener(new LoginLoadingDialog.SwitchAccountListener() {
                    @Override
                    public void switchAccount() {
                        mActivity.finish();
                        SdkManager.getInstance().logout();
                    }
                });
                loginLoadingDialog.showDialog(mActivity);

                // Phone and code are read from the fields again here, so the values sent are those
                // at the moment of the tap.
                HttpModel.phoneLogin(mActivity, etTel.getText().toString(), etIdentifyingCode.getText().toString(), new CodeDataResult() {
                    @Override
                    public void onSuccess(String dataStr) {
                        // Only the general loading dialog is stopped here; loginLoadingDialog
                        // stays up on success until the activity finishes.
                        LoadingDialog.stopDialog();
                        try {
                            JSONObject jsonObject = new JSONObject(dataStr);

                            // 登录的cookie和uid等要存起来
                            String cookies = jsonObject.getString("cookies");
                            // The raw cookie JSON is stored unchanged before it is parsed into a
                            // list.
                            SPModel.setCookieStr(mActivity, cookies);
                            List<CookiesInfo> list = JsonUtils.jsonToList(cookies, CookiesInfo.class);
                            String cookiesStr = "";
                            // Example: cookies a_auth=x and b=y store session id "x" and build
                            // "a_auth=x;&b=y;&". If several names contain "auth", the last one is
                            // the stored session id.
                            for (CookiesInfo cookiesInfo : list) {
                                if (cookiesInfo.getName().contains("auth")) {
                                    SPModel.setSessionId(mActivity, cookiesInfo.getValue());
                                }
                                cookiesStr = cookiesStr + cookiesInfo.getName() + "=" + cookiesInfo.getValue() + ";&";
                            }
                            SPModel.setCookies(mActivity, cookiesStr);

                            // userInfo is read as a string and parsed again; a missing key makes
                            // getString throw, which ends up in the catch below before the login
                            // flags are written.
                            String userInfo = jsonObject.getString("userInfo");
                            JSONObject userInfoJsonObject = new JSONObject(userInfo);
                            String uid = userInfoJsonObject.getString("uid");
                            String realName = userInfoJsonObject.getString("realName");
                            String idCard = userInfoJsonObject.getString("idCard");
                            String age = userInfoJsonObject.getString("age");
                            String phone = userInfoJsonObject.getString("telphone");

                            SPModel.setUid(mActivity, uid);

                            // The typed phone becomes the user name with an empty password. It
                            // must be saved first, because the per-user settings below are keyed
                            // by SPModel.getUserName.
                            SPModel.setUserName(mActivity, etTel.getText().toString());
                            SPModel.setPassword(mActivity, "");
                            SPModel.setLoginStatus(mActivity, true);
                            SPModel.setThirdLogin(mActivity, false);
                            SPModel.setLoginUser(mActivity, etTel.getText().toString(), "");

                            // The phone-binding flag is true only when the server returns a
                            // non-empty telphone.
                            if (TextUtils.isEmpty(phone)) {
                                SPModel.setBindingPhone(mActivity, false, SPModel.getUserName(mActivity));
                            } else {
                                SPModel.setBindingPhone(mActivity, true, SPModel.getUserName(mActivity));
                            }
                            // The verified-identity flag follows whether idCard is empty.
                            if (TextUtils.isEmpty(idCard)) {
                                SPModel.setAuthentication(mActivity, false, SPModel.getUserName(mActivity));
                            } else {
                                SPModel.setAuthentication(mActivity, true, SPModel.getUserName(mActivity));
                            }

                            SPModel.setRealName(mActivity, realName, SPModel.getUserName(mActivity));
                            SPModel.setIDCard(mActivity, idCard, SPModel.getUserName(mActivity));
                            SPModel.setAge(mActivity, age, SPModel.getUserName(mActivity));

                            // Marks the SDK as initialised once the session and profile are
                            // stored.
                            SdkCenter.getInstance().isInit = true;

                            // 登录成功，显示浮标
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mActivity.finish();
                                    SdkCenter.getInstance().showSubsidiaryView();
                                }
                            }, 2000);
                        } catch (JSONException e) {
                            // On a parse failure the activity is closed and the exception text
                            // goes to the login listener's onError; the general loading dialog was
                            // already stopped above.
                            e.printStackTrace();
                            mActivity.finish();
                            SdkCenter.getInstance().getLoginListener().onError(e.toString());
                        }
                    }

                    @Override
                    public void onError(int code, String msg, Exception e) {
                        String s = msg;
                        // A null message, or the literal text "null", is replaced with a fixed
                        // Chinese message saying the phone number or the code is wrong.
                        if (null == msg || msg.equals("null")) {
                            s = "手机号或验证码错误";
                        }
                        ToastUtils.showShortToast(mActivity, s);
                        // Both dialogs are closed so the user can correct the input and tap login
                        // again.
                        loginLoadingDialog.dismissDialog();
                        LoadingDialog.stopDialog();
                    }
                });
            }
        });

        etTel.setOnKeyListener(new View.OnKeyListener() { //手机登录收起键盘
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the key-up of Enter is consumed; other keys and the key-down return false
                // and are handled as usual.
                if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    //隐藏软键盘
                    InputMethodManager inputBoard = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The soft keyboard is toggled with HIDE_NOT_ALWAYS.
                    inputBoard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * A 60000 ms timer ticking every 1000 ms. It is built with the fragment but first started from
     * the send-code click, after configViews has set btnSendCode.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The remaining milliseconds are cut to whole seconds, so 59999 ms shows "59s". The
            // button is disabled again on every tick while the cooldown runs.
            btnSendCode.setText((int) (millisUntilFinished / 1000) + "s");
            btnSendCode.setEnabled(false);
        }

        @Override
        public void onFinish() {
            // Only onFinish turns the button back on, so a new code can be asked for once per 60
            // s, or at once after a failed send.
            btnSendCode.setEnabled(true);
            // Restores the label from the string resource "xxyh_sdk_get_code".
            btnSendCode.setText(ResourceUtils.getStringByString(mActivity, "xxyh_sdk_get_code"));
        }
    };

    /**
     * No data is loaded here; the views are set up in configViews.
     */
    @Override
    public void initDatas() {

    }

    /**
     * Empty body; the views use their own listeners.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * No extra work is done when the view is attached.
     */
    @Override
    public void attachView() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the cooldown so no more ticks or finish calls reach the button after the fragment
        // is destroyed.
        countDownTimer.cancel();
    }
}
