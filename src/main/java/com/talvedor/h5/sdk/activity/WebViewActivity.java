/*
 * Shows a page from the intent's url extra under a title bar holding its title extra, with a back
 * button that finishes the activity.
 */
package com.talvedor.h5.sdk.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.talvedor.h5.sdk.utils.ResourceUtils;

/**
 * 网页界面：显示 intent 里的 "title"，打开 "url"
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are looked up by name, so the layout must define tv_title, web_view
        // and iv_back.
        setContentView(ResourceUtils.getIdByLayout(this, "xxyh_sdk_activity_webview"));
        TextView tvTitle = findViewById(ResourceUtils.getIdById(this, "tv_title"));
        WebView webView = findViewById(ResourceUtils.getIdById(this, "web_view"));
        findViewById(ResourceUtils.getIdById(this, "iv_back")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTitle.setText(getIntent().getStringExtra("title"));
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}
