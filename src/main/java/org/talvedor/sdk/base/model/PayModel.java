/*
 * Carries the server and role fields for a payment; toString quotes all three.
 */
package org.talvedor.sdk.base.model;

/**
 * 支付参数
 */
public class PayModel {
    public String serverId;
    public String roleName;
    public String roleLevel;

    @Override
    public String toString() {
        return "PayModel{serverId='" + serverId + "', roleName='" + roleName + "', roleLevel='" + roleLevel + "'}";
    }
}
