package com.talvedor.sdk.ui.mine.wallet;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * 我的钱包
 */
public class XXYMineWalletActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("钱包");
        TextView titleView = new TextView(this);
        titleView.setText("钱包");
        setContentView(titleView);
    }
}
