/*
 * Subclasses pass a fixed title through the constructor. onCreate sets it as the window title and
 * as the text of a single TextView that forms the whole content view.
 */
package com.talvedor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 只显示标题的界面
 */
public abstract class XXYTitleActivity extends Activity {
    private final String title;

    protected XXYTitleActivity(String title) {
        this.title = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(title);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        setContentView(titleView);
    }
}
