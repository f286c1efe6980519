package com.galvovex.jh.MobileOffice.gwbl;

/**
 * The result part of the JSON login answer: {"code":0,"result":{"userName":...}}.
 */
public class LoginResultModel {

	private String userName;

	public String getUserName() {
		return userName;
	}
}
