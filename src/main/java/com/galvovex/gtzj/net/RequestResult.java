package com.galvovex.gtzj.net;

/**
 * Result of SyncHttp: code 0 with the reply body, or code 1 with a message for the user.
 */
public class RequestResult {
	public int code;
	public String content;
}
