/*
 * Keeps one static loading dialog. startDialog builds a new non-cancelable Dialog with a rotating
 * icon for the given activity and shows it. stopDialog dismisses it and clears both static
 * references. Each start should be paired with a stop.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvedor.h5.sdk.utils.ResourceUtils;

public class LoadingDialog {
    /**
     * Holds only the most recently started dialog, and stopDialog dismisses that one alone.
     */
    private static Dialog mDialog = null;
    private static Activity mActivity;

    public static void startDialog(Activity activity) {
        mActivity = activity;
        initDialog();
        mDialog.show();
    }

    public static void stopDialog() {
        // With no dialog open this only resets the fields.
        if (mDialog != null) {
            mDialog.dismiss();
        }
        mDialog = null;
        mActivity = null;
    }

    private static void initDialog() {
        // initDialog reads the static mActivity, so startDialog must assign it first.
        mDialog = new Dialog(mActivity, ResourceUtils.getIdByStyle(mActivity, "xxyh_sdk_dialog_loading_style"));
        View view = View.inflate(mActivity, ResourceUtils.getIdByLayout(mActivity, "xxyh_sdk_dialog_loading"), null);

        mDialog.setCancelable(false); //设置对话框是否可以按返回键取消
        mDialog.setContentView(view);

        ImageView ivLoading = view.findViewById(ResourceUtils.getIdById(mActivity, "iv_loading"));

        TextView tvLoadingHint = view.findViewById(ResourceUtils.getIdById(mActivity, "tv_loading_hint"));
        // The hint text is hidden, so only the rotating icon shows.
        tvLoadingHint.setVisibility(View.GONE);
        //加载动画
        Animation animation = AnimationUtils.loadAnimation(mActivity, ResourceUtils.getIdByName(mActivity, "anim", "xxyh_sdk_loading_rotate"));
        //使用ImageView显示动画
        ivLoading.startAnimation(animation);
    }

}
