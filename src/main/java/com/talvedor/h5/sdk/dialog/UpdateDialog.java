/*
 * Asks the user whether to update and, on confirmation, downloads an APK from the URL given to the
 * constructor and hands the file to the installer. Clicks go through onClick, which matches the
 * view id against ids resolved by name; OK dismisses the dialog and calls downloadApk, cancel only
 * dismisses.
 */
package com.talvedor.h5.sdk.dialog;

import android.view.View;
import android.widget.Button;

import com.talvedor.h5.sdk.constants.Config;
import com.talvedor.h5.sdk.http.HttpClient;
import com.talvedor.h5.sdk.interfaces.DownloadListener;
import com.talvedor.h5.sdk.utils.LogUtils;
import com.talvedor.h5.sdk.utils.ResourceUtils;
import com.talvedor.h5.sdk.utils.ToastUtils;
import com.talvedor.h5.sdk.utils.Utils;

public class UpdateDialog extends BaseDialog implements View.OnClickListener {

    private Button btnOK, btnCancel;

    private String url;

    public UpdateDialog() {
    }

    public UpdateDialog(String url) {
        this.url = url;
    }

    @Override
    protected void initView(View view) {

        btnOK = view.findViewById(ResourceUtils.getIdById(mActivity, "btn_ok"));
        btnCancel = view.findViewById(ResourceUtils.getIdById(mActivity, "btn_cancel"));

        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);

    }

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_update";
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == ResourceUtils.getIdById(mActivity, "btn_ok")) {
            dismissDialog();
            downloadApk(url);

        } else if (id == ResourceUtils.getIdById(mActivity, "btn_cancel")) {
            dismissDialog();
        }
    }

    public void downloadApk(String url) {
        LoadingDialog.startDialog(mActivity);
        // The file path is Config.ROOT_DIR followed by the app_name string and ".apk", e.g. a name
        // of Demo gives ROOT_DIR + "Demo.apk"; the same path is handed to the installer on
        // success.
        String apkUrl = Config.ROOT_DIR + ResourceUtils.getStringByString(mActivity, "app_name") + ".apk";
        LogUtils.E("-----apkurl----:" + apkUrl);
        HttpClient.getInstance().download(url, apkUrl, new DownloadListener() {
            @Override
            public void onSuccess() {
                LoadingDialog.stopDialog();
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_download_success"));
                Utils.installApk(mActivity, apkUrl);

            }

            @Override
            public void onFailure() {
                // On failure the loading dialog is closed and a toast shown; the download is not
                // retried.
                LoadingDialog.stopDialog();
                ToastUtils.showShortToast(mActivity, ResourceUtils.getStringByString(mActivity, "xxyh_sdk_download_fail"));
            }
        });
    }
}
