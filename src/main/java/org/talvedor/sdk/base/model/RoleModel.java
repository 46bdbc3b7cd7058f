/*
 * Holds the role details passed to an adapter's roleLogin, roleCreate and roleUpgrade. Every field
 * is a public String, including level, coins, experience and create time, so callers convert
 * numbers themselves. toString prints each field quoted in declaration order and shows an unset
 * field as 'null'.
 */
package org.talvedor.sdk.base.model;

/**
 * 角色信息
 */
public class RoleModel {
    public String serverId;
    public String serverName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String profession;
    public String conversion;
    public String fighting;
    public String experience;
    public String gender;
    public String coins;
    public String roleLastMoney;
    public String roleCreateTime;
    public String roleData;

    @Override
    public String toString() {
        return "RoleModel{serverId='" + serverId + "', serverName='" + serverName + "', roleId='" + roleId
                + "', roleName='" + roleName + "', roleLevel='" + roleLevel + "', profession='" + profession
                + "', conversion='" + conversion + "', fighting='" + fighting + "', experience='" + experience
                + "', gender='" + gender + "', coins='" + coins + "', roleLastMoney='" + roleLastMoney
                + "', roleCreateTime='" + roleCreateTime + "', roleData='" + roleData + "'}";
    }
}
