/*
 * Plain holder of role and server fields; serverID is an int, unlike the other, string fields.
 */
package com.u8.sdk;

/**
 * Stand-in for the U8 host's role data, filled in by the game.
 */
public class UserExtraData {

	private String roleID;

	private String roleName;

	private String roleLevel;

	private int serverID;

	private String serverName;

	public String getRoleID() {
		return roleID;
	}

	public void setRoleID(String roleID) {
		this.roleID = roleID;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getRoleLevel() {
		return roleLevel;
	}

	public void setRoleLevel(String roleLevel) {
		this.roleLevel = roleLevel;
	}

	public int getServerID() {
		return serverID;
	}

	public void setServerID(int serverID) {
		this.serverID = serverID;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	@Override
	public String toString() {
		return "roleID=" + roleID + " roleName=" + roleName + " roleLevel=" + roleLevel + " serverID=" + serverID
				+ " serverName=" + serverName;
	}
}
