// Stand-in for the U8 host framework's UserExtraData (com.bzsuper.sdk): the role data the game
// submits, filled by the host.
package com.bzsuper.sdk;

public class UserExtraData {

	private String roleID;
	private String roleName;
	private String roleLevel;
	private String serverID;
	private String serverName;
	private long roleCreateTime;

	public String getRoleID() { return roleID; }
	public void setRoleID(String roleID) { this.roleID = roleID; }
	public String getRoleName() { return roleName; }
	public void setRoleName(String roleName) { this.roleName = roleName; }
	public String getRoleLevel() { return roleLevel; }
	public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
	public String getServerID() { return serverID; }
	public void setServerID(String serverID) { this.serverID = serverID; }
	public String getServerName() { return serverName; }
	public void setServerName(String serverName) { this.serverName = serverName; }
	public long getRoleCreateTime() { return roleCreateTime; }
	public void setRoleCreateTime(long roleCreateTime) { this.roleCreateTime = roleCreateTime; }
}
