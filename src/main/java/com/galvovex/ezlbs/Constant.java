/*
 * Holds the process-wide settings for the LBS client: the server base URL, which stays null until
 * initLBSServer runs, plus servlet, preference and request-method names and response codes.
 * initLBSServer must run before anything reads URL_SERVER_LBS.
 */
package com.galvovex.ezlbs;

import android.content.Context;

import java.io.File;

public class Constant {
	//LBS服务地址
	public static String URL_SERVER_LBS;
	//各个Servlet路径
	public static String SERVLET_LBS_MANAGER = "LbsManagerServlet";
	//配置文件名称、存放的属性key
	public static String SP_LBS_NAME = "config_lbs";
	public static String KEY_LBS_SERVER = "lbs_server";
	//请求方法
	public static final String METHOD_KEY = "method";
	public static final String METHOD_UPLOADLOCATIONINFO = "uploadLocationInfo";
	public static final String METHOD_GETSETTINGBYID = "getSettingById";
	public static final String METHOD_GETSETTINGS = "getSettings";
	public static final int RESP_SUCCESS = 0;//服务端返回成功代码
	public static final int RESP_EXCEPTION = 10000;//服务器异常
	//终端定位服务类型：百度地图
	public static final int LOCATION_TYPE_BD = 3;
	//需要检测的百度定位的类名
	public static String CHECK_BD = "com.baidu.location.LocationClient";
	/**
	 * 初始化服务，地址不以分隔符结尾时补上分隔符
	 */
	public static void initLBSServer(Context context , String serverUrl){
		URL_SERVER_LBS = serverUrl;
		// Adds File.separator, which is "/" on Android, only when it is missing, so a base ending
		// in "app" becomes "app/" and one ending in "/" stays as is; serverUrl must not be null,
		// since endsWith is called on it.
		if(!URL_SERVER_LBS.endsWith(File.separator)){
			URL_SERVER_LBS += File.separator;
		}
	}
}
