/*
 * The same web dialog as WebViewDialog, inflating a portrait layout. WebView setup and loading
 * come unchanged from the parent's initView.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;

/**
 * 竖屏网页弹窗
 */
public class WebViewPortraitDialog extends WebViewDialog {

    public WebViewPortraitDialog() {
    }

    public WebViewPortraitDialog(Activity activity, String url) {
        super(activity, url);
    }

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_webview_portrait";
    }
}
