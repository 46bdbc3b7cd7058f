package com.talvedor.sdk.ui.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 消息
 */
public class XXYChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("消息");
        TextView titleView = new TextView(this);
        titleView.setText("消息");
        setContentView(titleView);
    }
}
