package com.talvedor.sdk.ui.mine;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 我的
 */
public class XXYMineActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("我的");
        TextView titleView = new TextView(this);
        titleView.setText("我的");
        setContentView(titleView);
    }
}
