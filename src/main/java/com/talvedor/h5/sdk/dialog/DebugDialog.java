/*
 * Shows a read-only summary of the locally stored account state from SPModel in one text view,
 * with a close icon. The per-user values (real name, ID card, age, verification and phone binding)
 * are looked up under the stored username, so they reflect whichever user name SPModel currently
 * holds.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;

public class DebugDialog extends BaseDialog {

    private int designWidth = 350;
    private int designHeight = 270;

    private ImageView ivDismiss;
    private TextView tvContent;

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_debug";
    }

    @Override
    protected void initView(View view) {
        ivDismiss = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_dismiss"));
        tvContent = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_content"));

        ivDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        // Built once in initView, so the text does not refresh while the dialog stays open. Each
        // line is a label followed by the stored value as rendered by string concatenation.
        String content = "用户名：" + SPModel.getUserName(mActivity) + "\n" +
                "登录状态：" + SPModel.getLoginStatus(mActivity) + "\n" +
                "AUTH：" + SPModel.getSessionId(mActivity) + "\n" +
                "UID：" + SPModel.getAccountId(mActivity) + "\n" +
                "真实姓名：" + SPModel.getRealName(mActivity, SPModel.getUserName(mActivity)) + "\n" +
                "身份证号：" + SPModel.getIDCard(mActivity, SPModel.getUserName(mActivity)) + "\n" +
                "年龄：" + SPModel.getAge(mActivity, SPModel.getUserName(mActivity)) + "\n" +
                "是否实名：" + SPModel.isAuthentication(mActivity, SPModel.getUserName(mActivity)) + "\n" +
                "是否绑定手机号：" + SPModel.isBindingPhone(mActivity, SPModel.getUserName(mActivity)) + "\n";
        tvContent.setText(content);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
