/*
 * Drives a quick-registration screen. On setup it shows a loading dialog and requests SDK init
 * data, then fills the account field with the suggested name from that data. It also pre-fills a
 * random password when the config's autoPass is "yes". Tapping register checks the input and the
 * agreement toggle, then sends the credentials through HttpModel.login. On success the response's
 * cookies and userInfo are saved into SPModel and SdkCenter is marked initialised, and 200 ms
 * later the host activity finishes and the subsidiary view is shown. The two text links open
 * WebViewActivity with the agreement or privacy URL from the config.
 */
package com.talvedor.h5.sdk.dialog;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.h5.sdk.activity.WebViewActivity;
import com.talvedor.h5.sdk.bean.BaseInfo;
import com.talvedor.h5.sdk.bean.CookiesInfo;
import com.talvedor.h5.sdk.bean.SdkInitInfo;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.HttpResultModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.JsonUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;
import com.talvedor.h5.sdk.utils.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * All wiring happens in configViews. isChecked mirrors the agreement icon and gates registration,
 * and mSdkInitInfo holds the parsed init response once it arrives.
 */
public class QuickRegisterDialog extends BaseFragment implements View.OnClickListener{
    private EditText etAccount, etPassword;
    private Button btnRegister;
    private ImageView ivAgree;
    /**
     * Starts false, so the user must tap the agreement icon once before registering. Only the
     * ivAgree listener changes it.
     */
    private boolean isChecked;
    private TextView tvAgreement, tvPrivacy;
    /**
     * Stays null until the init request succeeds, and is read only inside that success callback.
     */
    private SdkInitInfo mSdkInitInfo;

    @Override
    public int getLayoutResId() {
        // The layout is found by its name string through ResourceUtils, not through a generated R
        // field, so the layout file must keep this exact name.
        return ResourceUtils.getIdByLayout(mContext,"xxyh_sdk_dialog_quick_register");
    }

    @Override
    public void configViews() {
        // Each view is looked up by a string id, so these names must match the ids in the layout
        // above.
        etAccount = parentView.findViewById(ResourceUtils.getIdById(mActivity,"et_account"));
        etPassword = parentView.findViewById(ResourceUtils.getIdById(mActivity,"et_password"));
        btnRegister = parentView.findViewById(ResourceUtils.getIdById(mActivity,"btn_register"));
        ivAgree = parentView.findViewById(ResourceUtils.getIdById(mActivity,"iv_read_agreement"));
        tvAgreement = parentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_agreement"));
        tvPrivacy = parentView.findViewById(ResourceUtils.getIdById(mActivity,"tv_privacy"));

        // 初始化，获取游戏配置信息
        LoadingDialog.startDialog(mActivity);
        // The init call is asynchronous: the password default and all listeners below are set
        // before it returns, and the account field is filled only when it succeeds. On error only
        // the loading dialog is closed, and the field keeps whatever the layout gave it.
        HttpModel.initSDK(mActivity, new CodeDataResult() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.stopDialog();
                mSdkInitInfo = HttpResultModel.parseSdkInitResult(result);
                BaseInfo baseInfo = mSdkInitInfo.getBaseInfo();
                String username = baseInfo.getQuickName();
                etAccount.setText(username);
                // Puts the caret after the pre-filled name; for a 10-character name the selection
                // index becomes 10.
                etAccount.setSelection(etAccount.getText().length());
            }

            @Override
            public void onError(int code, String msg, Exception e) {
                LoadingDialog.stopDialog();
            }
        });

        // With autoPass "yes" a random password from Utils is pre-filled. Any other value clears
        // the field so the user types one.
        if (SdkManager.getInstance().getConfigInfo().getAutoPass().equals("yes")){
            etPassword.setText(Utils.randomPassword());
        }else {
            etPassword.setText("");
        }

        // Checks run in order and stop at the first failure, each with its own toast: username
        // format, empty password, password format, then the agreement toggle. The request is sent
        // only when all four pass.
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 校验输入
                if (!Utils.validateUsername(etAccount.getText().toString())){
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_common_account_input_tip"));
                    return;
                }
                if (TextUtils.isEmpty(etPassword.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"xxyh_sdk_input_password"));
                    return;
                }
                if (!Utils.validatePass(etPassword.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"xxyh_sdk_password_input_tip"));
                    return;
                }
                if (!isChecked){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"xxyh_sdk_please_consent_to_registration_agreement"));
                    return;
                }
                // 快速注册
                LoadingDialog.startDialog(mActivity);
                // Registration goes through the login call with the literal "quickreg" and five
                // empty strings in the remaining text slots. The typed account and password are
                // read again from the fields when saving.
                HttpModel.login(mActivity, etAccount.getText().toString(), etPassword.getText().toString(),
                        "quickreg", "", "", "", "", "", new CodeDataResult() {
                            @Override
                            public void onSuccess(String result) {
                                // The loading dialog is closed before parsing, so it does not stay
                                // up if a JSONException is thrown below.
                                LoadingDialog.stopDialog();
                                try {
                                    // 解析LoginInfo信息
                                    JSONObject jsonObject = new JSONObject(result);
                                    // 获取cookies并保存
                                    String cookies = jsonObject.getString("cookies");
                                    // The raw cookies JSON string is stored as is, before it is
                                    // parsed into CookiesInfo items.
                                    SPModel.setCookieStr(mActivity,cookies);
                                    List<CookiesInfo> list = JsonUtils.jsonToList(cookies, CookiesInfo.class);
                                    String cookiesStr = "";
                                    for (CookiesInfo cookiesInfo : list){
                                        // Any cookie whose name contains "auth" sets the session
                                        // id. If several match, the last one in the list is the
                                        // last written.
                                        if (cookiesInfo.getName().contains("auth")){
                                            SPModel.setSessionId(mActivity, cookiesInfo.getValue());
                                        }
                                        // Builds name=value pairs, each followed by ";&". For
                                        // example, cookies a=1 and b=2 give "a=1;&b=2;&", trailing
                                        // separator included.
                                        cookiesStr = cookiesStr+ cookiesInfo.getName() + "=" + cookiesInfo.getValue() + ";&";
                                    }
                                    SPModel.setCookies(mActivity,cookiesStr);

                                    // 获取用户信息并保存
                                    String userInfo = jsonObject.getString("userInfo");
                                    // userInfo is itself a JSON string, so it is parsed again.
                                    // getString throws JSONException if any of these five keys is
                                    // absent, which lands in the catch below.
                                    JSONObject userInfoJsonObject = new JSONObject(userInfo);
                                    String uid = userInfoJsonObject.getString("uid");
                                    String realName = userInfoJsonObject.getString("realName");
                                    String idCard = userInfoJsonObject.getString("idCard");
                                    String age = userInfoJsonObject.getString("age");
                                    String phone = userInfoJsonObject.getString("telphone");

                                    SPModel.setUid(mActivity,uid);
                                    // Must run before the per-user setters below, which key their
                                    // values by SPModel.getUserName and so need it to return this
                                    // account.
                                    SPModel.setUserName(mActivity,etAccount.getText().toString());
                                    SPModel.setPassword(mActivity,etPassword.getText().toString());
                                    SPModel.setLoginStatus(mActivity,true);
                                    SPModel.setThirdLogin(mActivity,false);
                                    SPModel.setLoginUser(mActivity,etAccount.getText().toString(),etPassword.getText().toString());
                                    // Flags are derived from emptiness: an empty telphone means no
                                    // bound phone, and an empty idCard means not authenticated.
                                    if (TextUtils.isEmpty(phone)){
                                        SPModel.setBindingPhone(mActivity,false, SPModel.getUserName(mActivity));
                                    }else{
                                        SPModel.setBindingPhone(mActivity,true, SPModel.getUserName(mActivity));
                                    }
                                    if (TextUtils.isEmpty(idCard)){
                                        SPModel.setAuthentication(mActivity,false,SPModel.getUserName(mActivity));
                                    }else {
                                        SPModel.setAuthentication(mActivity,true,SPModel.getUserName(mActivity));
                                    }
                                    SPModel.setRealName(mActivity,realName,SPModel.getUserName(mActivity));
                                    SPModel.setIDCard(mActivity,idCard,SPModel.getUserName(mActivity));
                                    SPModel.setAge(mActivity,age,SPModel.getUserName(mActivity));
                                    // 通知已初始化
                                    SdkCenter.getInstance().isInit = true;
                                    // 200毫秒之后关闭当前页面，并显示附属视图
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            mActivity.finish();
                                            SdkCenter.getInstance().showSubsidiaryView();
                                        }
                                    }, 200);
                                }catch (JSONException e){
                                    e.printStackTrace();
                                    // On a parse failure the activity closes and the exception
                                    // text goes to the login listener. Values saved before the
                                    // failing key stay in SPModel.
                                    mActivity.finish();
                                    SdkCenter.getInstance().getLoginListener().onError(e.toString());
                                }
                            }

                            @Override
                            public void onError(int code, String msg, Exception e) {
                                // The server message is shown and the screen stays open, so the
                                // user can edit and retry.
                                ToastUtils.showShortToast(mActivity,msg);
                                LoadingDialog.stopDialog();
                            }
                        });
            }
        });

        ivAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips isChecked and swaps the drawable in the same branch, keeping the
                // icon and the flag in step.
                if (isChecked){
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"xxyh_sdk_ic_uncheck_new"));
                    isChecked = false;
                }else {
                    ivAgree.setImageResource(ResourceUtils.getIdByDrawable(mActivity,"xxyh_sdk_ic_check_new"));
                    isChecked = true;
                }
            }
        });

        tvAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both links send "title" and "url" extras. The URL is read from the SdkManager
                // config at tap time.
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title",ResourceUtils.getStringByString(mActivity,"xxyh_sdk_registration_agreement"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getAgreement());
                mActivity.startActivity(intent);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, WebViewActivity.class);
                intent.putExtra("title",ResourceUtils.getStringByString(mActivity,"xxyh_sdk_registration_privacy"));
                intent.putExtra("url", SdkManager.getInstance().getConfigInfo().getPrivacyPolicy());
                mActivity.startActivity(intent);
            }
        });
    }

    /**
     * Left empty; all setup is done in configViews.
     */
    @Override
    public void initDatas() {

    }

    /**
     * Does nothing; each view gets its own anonymous listener in configViews instead.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    public void attachView() {

    }
}
