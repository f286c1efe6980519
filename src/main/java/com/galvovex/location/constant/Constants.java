/*
 * Shared constants: the server method name appended to the base URL, the form key that carries the
 * JSON request body, type codes, and the Message.what values providers post, such as
 * LOCATION_FROM_GSM.
 */
package com.galvovex.location.constant;

/**
 * 说明：常量
 */
public interface Constants {
	//方法名
	public final static String METHOD_GETLOCATION = "GetLocation";
	
	//参数名
	public final static String INTENT_KEY_OPTION = "intent_key_option";
	
	public final static String KEY_PARAM = "json";
	
	//service的相应识别
	public final static int SERVICE_GET_LOCATION = 10001;
	
	//类型标识
	public final static int GPS = 0x01;
	public final static int WIFI = 0x02;
	/**
	 * Numerically GW equals GPS|WIFI (3), GB equals GPS|BS (5), WB equals WIFI|BS (6) and GWB
	 * equals all three OR-ed together (7).
	 */
	public final static int GW = 0x03;
	public final static int BS = 0x04;
	public final static int GB = 0x05;
	public final static int WB = 0x06;
	public final static int GWB = 0x07;
	
	//LocationProvider返回数据
	public static final int LOCATION_FROM_GPS = 0x00;
	public static final int LOCATION_FROM_WIFI = 0x01;
	public static final int LOCATION_FROM_GSM = 0x02;
	
	//LocationController标识
	public static final int FLAG_FORGPS = 1000;
	public static final int FLAG_FORWIFI = 1001;
	public static final int FLAG_FORGSM = 1002;
}
