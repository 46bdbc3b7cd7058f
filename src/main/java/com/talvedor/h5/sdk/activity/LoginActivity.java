/*
 * Hosts only the login dialog, which is shown on creation.
 */
package com.talvedor.h5.sdk.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.talvedor.h5.sdk.dialog.LoginDialog;

/**
 * 登录界面：显示带四个标签页的登录弹窗
 */
public class LoginActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginDialog loginDialog = new LoginDialog(this);
        // Non-cancelable, so back or outside taps leave it open; the tag lets callers find the
        // fragment.
        loginDialog.setCancelable(false);
        loginDialog.show(getSupportFragmentManager(), "LoginDialog");
    }
}
