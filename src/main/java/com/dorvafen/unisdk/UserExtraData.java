/*
 * A role event that the game sends with submitExtraData; dataType selects what the user plugin
 * reports. DorvafenUser acts only on create role, enter game and level up.
 */
package com.dorvafen.unisdk;

/**
 * The role data the game submits to the user plugin; dataType is one of the TYPE_ values.
 */
public class UserExtraData {
	/**
	 * Fixed numbers that callers send in dataType, so changing one breaks every sender that uses
	 * the number.
	 */
	public static final int TYPE_SELECT_SERVER = 1;
	public static final int TYPE_CREATE_ROLE = 2;
	public static final int TYPE_ENTER_GAME = 3;
	public static final int TYPE_LEVEL_UP = 4;
	public static final int TYPE_EXIT_GAME = 5;

	private int dataType;
	private String roleID;
	private String roleName;
	/**
	 * Kept as text here, while PayParams holds the role level as an int.
	 */
	private String roleLevel;
	/**
	 * An int here, while PayParams holds the server id as text.
	 */
	private int serverID;
	private String serverName;

	public int getDataType() {
		return dataType;
	}

	public void setDataType(int dataType) {
		this.dataType = dataType;
	}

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
}
