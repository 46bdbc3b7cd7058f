/*
 * Declares one callback with no arguments, which the implementer runs when a switch is asked for.
 */
package com.talvedor.h5.sdk.listener;

/**
 * 切换小号
 */
public interface ChangeAccountListener {
    void changeSmallAccount();
}
