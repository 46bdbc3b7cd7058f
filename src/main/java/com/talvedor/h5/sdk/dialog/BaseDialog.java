/*
 * Base for the SDK's framework dialogs: a subclass names its layout and binds its views, and
 * showDialog stores the activity before showing.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.talvedor.h5.sdk.utils.ResourceUtils;

/**
 * SDK弹窗基类：按名称加载布局，用 showDialog(Activity) 显示
 */
public abstract class BaseDialog extends DialogFragment {
    protected Activity mActivity;

    protected abstract String inflateLayoutName();

    protected abstract void initView(View view);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If the framework recreated the dialog, showDialog never ran, so the activity comes from
        // getActivity.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        // Drops the title bar; this must happen before the dialog gets its content.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = inflater.inflate(ResourceUtils.getIdByLayout(mActivity, inflateLayoutName()), container, false);
        initView(view);
        return view;
    }

    public void showDialog(Activity activity) {
        mActivity = activity;
        // The tag is the class's simple name, such as LoginLoadingDialog.
        show(activity.getFragmentManager(), getClass().getSimpleName());
    }

    public void dismissDialog() {
        // Allows state loss so dismissing still works after the activity has saved its state.
        dismissAllowingStateLoss();
    }
}
