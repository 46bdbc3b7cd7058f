/*
 * Shows a real-name verification dialog: the user enters a name and an ID number, which are sent
 * with the stored uid to HttpModel.realNameVerify. On success the parsed UserInfo fills the
 * per-user authentication, real name, ID card and age entries in SPModel, and the dialog closes.
 * The close icon is visible only when the config's bindAuthentication is "tips".
 */
package com.talvedor.h5.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.talvedor.h5.sdk.bean.UserInfo;
import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.http.result.CodeDataResult;
import com.talvedor.h5.sdk.model.HttpModel;
import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.JsonUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;

public class RealNameDialog extends BaseDialog{
    private EditText etUserName,etIdCardNum;
    private Button btnSubmit;
    private ImageView ivDismiss;

    @Override
    protected void initView(View view) {
        etUserName = view.findViewById(ResourceUtils.getIdById(mActivity,"et_user_name"));
        etIdCardNum = view.findViewById(ResourceUtils.getIdById(mActivity,"et_id_num"));
        btnSubmit = view.findViewById(ResourceUtils.getIdById(mActivity,"btn_submit"));
        ivDismiss = view.findViewById(ResourceUtils.getIdById(mActivity,"iv_dismiss"));

        // Any value other than "tips" makes the close icon invisible, so the user sees no close
        // control. INVISIBLE still keeps its space in the layout.
        if (SdkCenter.getInstance().getConfigInfo().getBindAuthentication().equals("tips")){
            ivDismiss.setVisibility(View.VISIBLE);
        }else{
            ivDismiss.setVisibility(View.INVISIBLE);
        }
        // The listener is attached in both cases, but an invisible view does not receive taps.
        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, name first, each with its own toast.
                if (TextUtils.isEmpty(etUserName.getText().toString())){
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity,"xxyh_sdk_input_name"));
                    return;
                }
                if (TextUtils.isEmpty(etIdCardNum.getText().toString())){
                    ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"xxyh_sdk_id_card"));
                    return;
                }
                LoadingDialog.startDialog(mActivity);
                // The uid comes from SPModel, so an earlier login must have stored it.
                HttpModel.realNameVerify(mActivity, SPModel.getUid(mActivity), etUserName.getText().toString(),
                        etIdCardNum.getText().toString(), new CodeDataResult() {
                            @Override
                            public void onSuccess(String result) {
                                LoadingDialog.stopDialog();

                                ToastUtils.showShortToast(mActivity,ResourceUtils.getStringByString(mActivity,"xxyh_sdk_verify_successful"));
                                // The success body is mapped onto UserInfo with Gson, and its
                                // realName, idCard and age are stored under the current user name.
                                // The authentication flag is set true without looking at those
                                // values.
                                UserInfo userInfo = JsonUtils.GsonToBean(result, UserInfo.class);
                                SPModel.setAuthentication(mActivity,true,SPModel.getUserName(mActivity));
                                SPModel.setRealName(mActivity,userInfo.getRealName(),SPModel.getUserName(mActivity));
                                SPModel.setIDCard(mActivity,userInfo.getIdCard(),SPModel.getUserName(mActivity));
                                SPModel.setAge(mActivity,userInfo.getAge(),SPModel.getUserName(mActivity));
                                dismissDialog();
                            }

                            @Override
                            public void onError(int code, String msg, Exception e) {
                                LoadingDialog.stopDialog();
                                // The dialog stays open with the server message, so the user can
                                // correct the input and resubmit.
                                ToastUtils.showShortToast(mActivity,msg);
                            }
                        });

            }
        });
    }

    @Override
    protected String inflateLayoutName() {
        // Gives the layout by name as a string rather than as a resource id.
        return "xxyh_sdk_dialog_realname";
    }
}
