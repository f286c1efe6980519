package com.galvovex.base.model;

/**
 * The common reply of the server: a numeric code (0 ok, 1 refused) and a message.
 */
public class BaseResponseModel {
	public int code;
	public String msg;
}
