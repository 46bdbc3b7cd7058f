package com.talvedor.sdk.ui.small;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 小号管理
 */
public class XXYSmallManagerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("小号管理");
        TextView titleView = new TextView(this);
        titleView.setText("小号管理");
        setContentView(titleView);
    }
}
