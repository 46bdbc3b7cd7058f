package org.talvedor.sdk.base.model;

/**
 * 初始化参数
 */
public class InitModel {
    public String xy_pid;
    public String xy_gid;

    @Override
    public String toString() {
        return "InitModel{xy_pid='" + xy_pid + "', xy_gid='" + xy_gid + "'}";
    }
}
