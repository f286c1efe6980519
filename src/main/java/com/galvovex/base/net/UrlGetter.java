/*
 * Holds endpoint settings as static strings: base URLs, action paths meant to be appended to them,
 * and a non-final url that starts empty.
 */
package com.galvovex.base.net;

public class UrlGetter {

	public static String appstoreUrl = "http://172.18.74.244:7001/AppStoreBasic";//查询方法URL

	public static final String action_login = "/sm/frame/system/interfaceLogin.action";
	public static final String action_queryVideoList = "/video/videoquery/queryVideoList.action";

	public static  String URL_ORDER ="http://172.18.68.96:7001/LS10_Taizhou/ls/orderInterface/interfaceAction!";

	public static String url = "";

}
