// Stand-in for QuickSDK's role entity (sign-in service), which can't be had here.
package com.quicksdk.entity;

public class GameRoleInfo {
	public String serverId = "";
	public String serverName = "";
	public String roleId = "";
	public String roleName = "";
	public String roleLevel = "";
	public String vipLevel = "";
}
