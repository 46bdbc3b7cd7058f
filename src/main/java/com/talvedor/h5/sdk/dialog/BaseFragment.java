/*
 * Base for the login tabs: onAttach stores the context and activity, and onCreateView inflates the
 * layout into parentView. Once the view exists, attachView, initDatas and configViews run in that
 * order.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * 登录页各个标签页的基类
 */
public abstract class BaseFragment extends Fragment {
    protected Context mContext;
    protected Activity mActivity;
    protected View parentView;

    public abstract int getLayoutResId();

    public abstract void attachView();

    public abstract void initDatas();

    public abstract void configViews();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Set here, before onCreateView, so getLayoutResId can already use mContext.
        mContext = context;
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(getLayoutResId(), container, false);
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after parentView is set, so these hooks can look up views in it.
        attachView();
        initDatas();
        configViews();
    }
}
