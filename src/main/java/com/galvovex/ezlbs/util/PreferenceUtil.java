/*
 * Reads and writes string settings for the LBS client in a named SharedPreferences file, opened
 * anew by each method with MODE_MULTI_PROCESS so that changes made by another process are
 * reloaded; EZLBSService stores the server URL through addConfig.
 */
package com.galvovex.ezlbs.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * <br><b>功能：</b>配置文件操作管理类<br>
 */
public class PreferenceUtil {
	
	@SuppressWarnings("deprecation")
	public static final void addConfig(Context context,
			String preferenceName,String key,String value) {
		SharedPreferences pre = context.getSharedPreferences(
				preferenceName,Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(key,value);
		// commit blocks until the write finishes, and its success flag is dropped.
		edit.commit();
	}
	
	@SuppressWarnings("deprecation")
	public static final String getConfig(Context context,
			String preferenceName,String key,String defaultValue) {
		SharedPreferences pre = context.getSharedPreferences(
				preferenceName, Context.MODE_MULTI_PROCESS);
		return pre.getString(key, defaultValue);
	}
	
	@SuppressWarnings("deprecation")
	public static final boolean isKeyExists(Context context,
			String preferenceName,String key) {
		SharedPreferences pre = context.getSharedPreferences(
				preferenceName, Context.MODE_MULTI_PROCESS);
		return pre.contains(key);
	}

}
