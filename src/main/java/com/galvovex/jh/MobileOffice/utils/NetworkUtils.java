/*
 * Reports whether the device has an active network that is available, asking the application
 * context's ConnectivityManager; a missing manager or no active network both give false.
 */
package com.galvovex.jh.MobileOffice.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 *检查网络 工具类
 */
public class NetworkUtils
{
	/**
	 * 检查当前网络 是否可用
	 */
    public static boolean isEnable(Activity activity) {
    	ConnectivityManager connectivity = (ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) {
			return false;
		} else {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if ((info != null) && info.isAvailable())
				return true;
		}
		return false;
	}
}
