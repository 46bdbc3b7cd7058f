/*
 * Gives XXYTitleActivity a fixed title; the screen shows only that text.
 */
package com.talvedor.sdk.ui.mine;

import com.talvedor.sdk.ui.XXYTitleActivity;

/**
 * 我的
 */
public class XXYMineActivity extends XXYTitleActivity {

    public XXYMineActivity() {
        super("我的");
    }
}
