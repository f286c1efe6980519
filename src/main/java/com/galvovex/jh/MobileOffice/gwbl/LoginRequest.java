package com.galvovex.jh.MobileOffice.gwbl;

/**
 * What the login form sends: the user id and the password.
 */
public class LoginRequest {

	private String userId;
	private String password;

	public LoginRequest(String userId, String password) {
		this.userId = userId;
		this.password = password;
	}

	public String getUserId() {
		return userId;
	}

	public String getPassword() {
		return password;
	}
}
