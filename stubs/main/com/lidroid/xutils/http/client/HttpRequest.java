// Stand-in for xUtils 2 (com.lidroid.xutils): the HTTP methods the callers name.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		GET, POST
	}
}
