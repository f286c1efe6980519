// Stand-in for xUtils 2 (com.lidroid.xutils): the HTTP error; its message names the status when the server answered.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	public HttpException(Throwable cause) {
		super(cause.toString(), cause);
	}

	public HttpException(int statusCode, String reason) {
		super(statusCode + " " + reason);
	}
}
