package com.galvovex.ezlbs.ezmatics.entity;

/**
 * Server answer to the login frame: status 1 is success; content is the server's text.
 */
public class LoginResp {
	private boolean success;
	private String content;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
