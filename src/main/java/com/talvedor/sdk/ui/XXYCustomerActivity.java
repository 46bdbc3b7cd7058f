/*
 * Passes its fixed title to XXYTitleActivity, which displays nothing else.
 */
package com.talvedor.sdk.ui;

/**
 * 联系客服
 */
public class XXYCustomerActivity extends XXYTitleActivity {

    public XXYCustomerActivity() {
        super("客服");
    }
}
