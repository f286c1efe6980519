/*
 * Sets up the GPS client by setting Constant.URL_SERVER_GPS and storing the raw URL in the
 * config_gps preferences under gps_server; unlike the LBS side, it starts no service.
 */
package com.galvovex.ezlbs.ezgps;

import android.content.Context;

import com.galvovex.ezlbs.ezgps.util.PrefsHelper;

/**
 * 
 * <br>
 * <b>功能：</b>EZGPSService<br>
 */
public class EZGPSService {
	/**
	 * Context
	 */
	private Context context;
	
	public EZGPSService(Context context) {
		this.context = context;
	}
	
	/**
	 * 
	 * 初始化服务
	 * @param serverUrl 服务器路径
	 */
	public void init(String serverUrl) {
		Constant.initGPSServer(context,serverUrl);
		PrefsHelper.addConfig(context, Constant.SP_GPS_NAME, Constant.KEY_GPS_SERVER, serverUrl);
	}
}
