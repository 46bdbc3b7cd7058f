/*
 * Shows an exit confirmation as a full-screen DialogFragment with a transparent background and
 * three choices: cancel, confirm exit, or log out. show(Activity) records the host activity and
 * adds the fragment through its FragmentManager. onCreateView falls back to getActivity() when
 * mActivity was not set that way. Each button dismisses first, then reports to SdkCenter's exit
 * listener or to SdkManager.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talvedor.h5.sdk.center.SdkCenter;
import com.talvedor.h5.sdk.center.SdkManager;
import com.talvedor.h5.sdk.utils.ResourceUtils;

public class ExitDialog extends DialogFragment implements View.OnClickListener {
    private Activity mActivity;

    private TextView tvCancel;
    private TextView tvOk;
    private TextView tvLogout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mActivity is null when the fragment was added other than through show(Activity), for
        // instance when the system recreates it.
        if (mActivity == null) {
            mActivity = getActivity();
        }
        View view = inflater.inflate(ResourceUtils.getIdByLayout(mActivity, "xxyh_sdk_dialog_exit"), null);
        initView(view);

        // The title feature is removed on the dialog before the view is returned.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window background and size are applied on every resume, when the dialog window exists,
        // so the layout fills the screen over a transparent background.
        getDialog().getWindow().setBackgroundDrawableResource(ResourceUtils.getIdByColor(mActivity, "transparent"));
        getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }

    private void initView(View view) {
        tvCancel = view.findViewById(ResourceUtils.getIdById(getActivity(), "dialog_negativeButton"));
        tvOk = view.findViewById(ResourceUtils.getIdById(getActivity(), "dialog_positiveButton"));
        tvLogout = view.findViewById(ResourceUtils.getIdById(getActivity(), "dialog_logoutButton"));

        tvCancel.setOnClickListener(this);
        tvOk.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
    }

    public void show(Activity activity) {
        mActivity = activity;
        // The tag is this fragment's toString() value.
        show(mActivity.getFragmentManager(), toString());
    }

    public void dismissDialog() {
        dismiss();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == ResourceUtils.getIdById(getActivity(), "dialog_negativeButton")) {
            dismissDialog();
            // Cancel dismisses and then notifies the listener's onCancel.
            SdkCenter.getInstance().getExitGameListener().onCancel();
        } else if (id == ResourceUtils.getIdById(getActivity(), "dialog_positiveButton")) {
            dismissDialog();
            // SdkCenter.exitGame runs before the listener's onSuccess.
            SdkCenter.getInstance().exitGame(mActivity);
            SdkCenter.getInstance().getExitGameListener().onSuccess();
        } else if (id == ResourceUtils.getIdById(getActivity(), "dialog_logoutButton")) {
            dismissDialog();
            // Logout notifies no exit listener.
            SdkManager.getInstance().logout();
        }
    }
}
