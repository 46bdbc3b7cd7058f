package com.talvedor.sdk.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 联系客服
 */
public class XXYCustomerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("客服");
        TextView titleView = new TextView(this);
        titleView.setText("客服");
        setContentView(titleView);
    }
}
