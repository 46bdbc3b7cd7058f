/*
 * Shows the accounts saved on this device and logs in again with the one picked. configViews reads
 * the account-to-password map from SPModel, preselects its first key and shows it in tvAccount.
 * Tapping a row changes the selection. The login button checks that an account is selected and has
 * a saved password before passing both to LoginSaver.login. initDatas and attachView do nothing.
 */
package com.talvedor.h5.sdk.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.talvedor.h5.sdk.model.SPModel;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 快速登录页：用本机保存的账号再次登录（最近登录的在最前）
 */
public class QuickLoginDialog extends BaseFragment {
    private TextView tvAccount;
    private ListView lvAccount;
    private Button btnLogin;

    /**
     * Maps account name to saved password, in the map's own order. It is read once in configViews,
     * so an account saved later does not appear until the view is configured again.
     */
    private LinkedHashMap<String, String> loginUserMap;
    /**
     * Selected account name. It stays null when nothing is saved, and the login button reports
     * that case with a toast.
     */
    private String account;

    @Override
    public int getLayoutResId() {
        // The layout is looked up by resource name at run time through ResourceUtils, not through
        // a generated R constant.
        return ResourceUtils.getIdByLayout(mContext, "xxyh_sdk_dialog_quick_login");
    }

    @Override
    public void configViews() {
        tvAccount = parentView.findViewById(ResourceUtils.getIdById(mActivity, "tv_account"));
        lvAccount = parentView.findViewById(ResourceUtils.getIdById(mActivity, "lv_account"));
        btnLogin = parentView.findViewById(ResourceUtils.getIdById(mActivity, "btn_login"));

        loginUserMap = SPModel.getLoginUserList(mActivity);
        // The keys are copied into a list so that row positions can index them. The click listener
        // below reads this same list, so position 0 is the preselected account.
        final List<String> accounts = new ArrayList<>(loginUserMap.keySet());
        if (accounts.size() > 0) {
            account = accounts.get(0);
            tvAccount.setText(account);
        }
        // simple_list_item_1 shows each account name as a single line of text.
        lvAccount.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, accounts));
        lvAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                account = accounts.get(pos);
                tvAccount.setText(account);
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (account == null) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_no_saved_account"));
                    return;
                }
                final String userName = account;
                // A missing entry gives null and a saved empty value gives "". TextUtils.isEmpty
                // below treats both the same way.
                final String password = loginUserMap.get(userName);
                // 手机验证码登录的账号没有保存密码
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_no_saved_password"));
                    return;
                }
                LoginSaver.login(mActivity, userName, password);
            }
        });
    }

    @Override
    public void initDatas() {

    }

    @Override
    public void attachView() {

    }
}
