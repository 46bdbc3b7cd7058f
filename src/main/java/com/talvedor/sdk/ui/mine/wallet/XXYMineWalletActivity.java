/*
 * A title-only screen: XXYTitleActivity shows the fixed title and nothing else.
 */
package com.talvedor.sdk.ui.mine.wallet;

import com.talvedor.sdk.ui.XXYTitleActivity;

/**
 * 我的钱包
 */
public class XXYMineWalletActivity extends XXYTitleActivity {

    public XXYMineWalletActivity() {
        super("钱包");
    }
}
