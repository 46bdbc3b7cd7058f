/*
 * Gives the game two outcomes of an exit request: it was cancelled or it went ahead.
 */
package com.talvedor.h5.sdk.listener;

/**
 * 游戏的退出回调
 */
public interface ExitGameListener {
    void onCancel();

    void onSuccess();
}
