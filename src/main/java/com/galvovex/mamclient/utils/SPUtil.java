/*
 * Stores strings in the private preferences file MAM_SAVE_INFO; the overloads without a key use
 * UN_UPLOAD_DATA, which holds the unsent backlog of ReportIntentService.
 */
package com.galvovex.mamclient.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {
	private static final String SP_NAME = "MAM_SAVE_INFO";
	
	public void save(Context context, String key, String value){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(SP_NAME,Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(key, value);
		// commit writes synchronously on the calling thread before returning; its success flag is
		// ignored.
		editor.commit();
	}
	
	public String get(Context context, String key){
		SharedPreferences sharedPreferences = context
				.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		// An absent key reads as "".
		return sharedPreferences.getString(key, "");
	}

	public void save(Context context, String data) {
		save(context, "UN_UPLOAD_DATA", data);
	}

	public String get(Context context) {
		return get(context, "UN_UPLOAD_DATA");
	}
}
