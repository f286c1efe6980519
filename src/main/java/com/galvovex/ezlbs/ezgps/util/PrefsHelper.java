/*
 * Reads and writes string settings for the GPS client in a named SharedPreferences file. Each
 * method reopens the file with MODE_MULTI_PROCESS, which makes Android reload it when another
 * process may have changed it.
 */
package com.galvovex.ezlbs.ezgps.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 
 * <br><b>功能：</b>配置文件操作类<br>
 */
public class PrefsHelper {
	
	@SuppressWarnings("deprecation")
	public static final void addConfig(Context context,
			String preferenceName,String key,String value) {
		SharedPreferences pre = context.getSharedPreferences(
				preferenceName,Context.MODE_MULTI_PROCESS);
		SharedPreferences.Editor edit = pre.edit();
		edit.putString(key,value);
		// commit writes to disk synchronously and its boolean result is ignored, so a failed write
		// goes unnoticed.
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
