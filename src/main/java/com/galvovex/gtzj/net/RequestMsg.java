/*
 * Integer message codes for asynchronous and synchronous HTTP GET and POST requests and their
 * success and failure outcomes, file transfer progress, picture and audio download or delete, and
 * ADD_RIZHI outcomes, plus a string returned for a timed-out request. The codes run from 0 to 23
 * with no gaps or repeats, so a switch over them never has two cases with the same value.
 */
package com.galvovex.gtzj.net;

public class RequestMsg {
	public static final int ASYNC_HTTP_GET = 0;
	public static final int ASYNC_HTTP_GET_SUCCESS = 1;
	public static final int ASYNC_HTTP_GET_FAILED = 2;
	public static final int ASYNC_HTTP_POST = 3;
	public static final int ASYNC_HTTP_POST_SUCCESS = 4;
	public static final int ASYNC_HTTP_POST_FAILED = 5;
	public static final int ASYNC_HTTP_SUCCESS = 6;
	public static final int ASYNC_HTTP_FAILED = 7;
	public static final int SYNC_HTTP_GET = 8;
	public static final int SYNC_HTTP_GET_SUCCESS = 9;
	public static final int SYNC_HTTP_GET_FAILED = 10;
	public static final int SYNC_HTTP_POST = 11;
	public static final int SYNC_HTTP_POST_SUCCESS = 12;
	public static final int SYNC_HTTP_POST_FAILED = 13;
	
	
	public static final int FILE_DOWNLOAD_PROCESS = 14;
	public static final int FILE_UPLOAD_PROCESS = 15;
	public static final int FILE_DOWNLOAD_PIC = 16;
	public static final int FILE_DELETE_PIC = 17;
	public static final int FILE_UPLOAD_SUCCESS = 18;
	public static final int FILE_UPLOAD_FAILED = 19;
	
	public static final int ADD_RIZHI_SUCCESS = 20;
	public static final int ADD_RIZHI_FAILED = 21;
	
	public static final int FILE_DOWNLOAD_AUDIO = 22;
	public static final int FILE_DELETE_AUDIO = 23;
	
	/**
	 * 请求超时的返回值
	 */
	public static final String SOCKET_TIMEOUT = "";
}
