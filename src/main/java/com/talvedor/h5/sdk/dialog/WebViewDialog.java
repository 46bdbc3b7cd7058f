/*
 * Dialog holding a single WebView that loads the given url with JavaScript turned on. The portrait
 * subclass changes only the layout name.
 */
package com.talvedor.h5.sdk.dialog;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.talvedor.h5.sdk.utils.ResourceUtils;

/**
 * 横屏网页弹窗
 */
public class WebViewDialog extends BaseDialog {
    private String url;

    /**
     * Leaves url null. Only the two-argument constructor sets the page to load.
     */
    public WebViewDialog() {
    }

    public WebViewDialog(Activity activity, String url) {
        mActivity = activity;
        this.url = url;
    }

    @Override
    protected String inflateLayoutName() {
        return "xxyh_sdk_dialog_webview";
    }

    @Override
    protected void initView(View view) {
        WebView webView = view.findViewById(ResourceUtils.getIdById(mActivity, "web_view"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }
}
