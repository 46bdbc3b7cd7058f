/*
 * Supplies a fixed title to XXYTitleActivity, which displays just that text.
 */
package com.talvedor.sdk.ui.small;

import com.talvedor.sdk.ui.XXYTitleActivity;

/**
 * 小号管理
 */
public class XXYSmallManagerActivity extends XXYTitleActivity {

    public XXYSmallManagerActivity() {
        super("小号管理");
    }
}
