package com.galvovex.jh.MobileOffice.gwbl;

/**
 * The account the user logs in with: login name, password and display name.
 */
public class UserInfo {

	private String loginName;
	private String password;
	private String name;

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setName(String name) {
		this.name = name;
	}
}
