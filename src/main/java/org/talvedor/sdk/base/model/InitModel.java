/*
 * Holds the two string identifiers handed to an adapter's init.
 */
package org.talvedor.sdk.base.model;

/**
 * 初始化参数
 */
public class InitModel {
    public String xy_pid;
    public String xy_gid;
}
