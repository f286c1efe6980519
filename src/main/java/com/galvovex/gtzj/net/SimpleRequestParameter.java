/*
 * Target URL and raw body string that SyncHttp.doPost writes out as the POST payload.
 */
package com.galvovex.gtzj.net;

public class SimpleRequestParameter {
	public String url;
	public String data;
	public SimpleRequestParameter(String url, String data){
		this.url = url;
		this.data = data;
	}
	public SimpleRequestParameter(){}
}
