/*
 * Starts the LBS client in three steps: set the static server URL in Constant, store the raw URL
 * in the config_lbs preferences under lbs_server, then start FLocationShareService through
 * ServiceHelper.
 */
package com.galvovex.ezlbs;

import android.content.Context;

import com.galvovex.ezlbs.service.FLocationShareService;
import com.galvovex.ezlbs.util.PreferenceUtil;
import com.galvovex.ezlbs.util.ServiceHelper;

/**
 * 
 * <br>
 * <b>功能：</b>EZLBSService<br>
 */
public class EZLBSService {
	/**
	 * Context
	 */
	private Context context;
	
	public EZLBSService(Context context) {
		this.context = context;
	}
	
	/**
	 * 
	 * 初始化服务
	 * @param serverUrl 服务器路径
	 */
	public void init(String serverUrl) {
		Constant.initLBSServer(context,serverUrl);
		// Stores serverUrl as given, not the separator-completed value now held in
		// Constant.URL_SERVER_LBS.
		PreferenceUtil.addConfig(context, Constant.SP_LBS_NAME, Constant.KEY_LBS_SERVER, serverUrl);
		ServiceHelper.startService(context,FLocationShareService.class);
	}
}
