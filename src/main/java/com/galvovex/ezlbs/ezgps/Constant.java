/*
 * Holds the settings for the GPS query client: the server base URL, null until initGPSServer runs,
 * servlet and request-method names, app key and token values, and response codes. URL_SERVER_GPS
 * is a mutable static, so each initGPSServer call replaces it for the whole process.
 */
package com.galvovex.ezlbs.ezgps;

import android.content.Context;

import java.io.File;

/**
 * 
 * <br>
 * <b>功能：</b>常量<br>
 */
public class Constant {
	//GPS服务地址
	public static String URL_SERVER_GPS;
	//各个Servlet路径
	public static String SERVLET_LBS_MANAGER = "LbsManagerServlet";
	public static String SERVLET_MONITOR = "monitorServlet";
	//配置文件名称、存放的属性key
	public static String SP_GPS_NAME = "config_gps";
	public static String KEY_GPS_SERVER = "gps_server";
	//请求方法:获取设备最新位置
	public static final String METHOD_KEY = "method";
	public static final String METHOD_GETLOCATIONBYDEVICEID = "getLocationByDeviceId";
	public static final String METHOD_GETLOCATIONBYRECT = "getLocationByRect";
	public static final String METHOD_VALIDUSER = "validateUser";
	//获取轨迹查询
	public static final String METHOD_GETLOCATIONBYTRACK = "getLocationByTrack";
	//历史轨迹查询
	public static final String METHOD_QUERYGPSHIS = "QueryGPSHis";
	//应用标识
	public static final String CONSTANT_APPKEY = "YOUR_APP_KEY";
	//访问令牌
	public static final String CONSTANT_TOKEN = "YOUR_TOKEN";
	public static final int RESP_SUCCESS = 0;//服务端返回成功代码
	public static final int RESP_EXCEPTION = 10000;//服务器异常
	/**
	 * 初始化服务，地址不以分隔符结尾时补上分隔符
	 */
	public static void initGPSServer(Context context , String serverUrl){
		URL_SERVER_GPS = serverUrl;
		// A trailing File.separator ("/" on Android) is added only when missing, so servlet names
		// can be appended directly; a null serverUrl throws NullPointerException here.
		if(!URL_SERVER_GPS.endsWith(File.separator)){
			URL_SERVER_GPS += File.separator;
		}
	}
}
