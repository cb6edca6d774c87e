// Stand-in for QuickSDK's user entity (sign-in service), which can't be had here.
package com.quicksdk.entity;

public class UserInfo {
	public String uid = "";
	public String userName = "";
	public String token = "";
}
