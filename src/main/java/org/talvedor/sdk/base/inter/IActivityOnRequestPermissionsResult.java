/*
 * Receives a permission request's code, permissions and results, all boxed.
 */
package org.talvedor.sdk.base.inter;

/**
 * 权限申请结果
 */
public interface IActivityOnRequestPermissionsResult {
    void onRequestPermissionsResult(Integer code, String[] per, Integer[] results);
}
