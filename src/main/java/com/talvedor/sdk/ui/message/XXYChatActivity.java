/*
 * Shows only its fixed title, through XXYTitleActivity.
 */
package com.talvedor.sdk.ui.message;

import com.talvedor.sdk.ui.XXYTitleActivity;

/**
 * 消息
 */
public class XXYChatActivity extends XXYTitleActivity {

    public XXYChatActivity() {
        super("消息");
    }
}
