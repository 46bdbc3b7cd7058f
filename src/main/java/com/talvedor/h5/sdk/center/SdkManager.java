/*
 * Gives the SdkCenter singleton under another name; both return the same instance and state.
 */
package com.talvedor.h5.sdk.center;

/**
 * SdkCenter 的另一个名称，返回同一个实例
 */
public class SdkManager {
    public static SdkCenter getInstance() {
        return SdkCenter.getInstance();
    }
}
