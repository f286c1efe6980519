/*
 * Keeps the location server's base URL in a static field and saves it to the "lbsServer"
 * preferences; getLocationURL builds the request URL from the field.
 */
package com.galvovex.location.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.galvovex.location.constant.Constants;

public class LBSServer {
	public static String mLBSServer;
	private static SharedPreferences preferences;
	public static void setServerURL(Context context, String serverURL) {
		preferences = context.getSharedPreferences("lbsServer",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// A null URL changes neither the stored preference nor the field.
		if (null != serverURL) {
			// 保证服务器地址以"/"结尾
			if (!serverURL.endsWith("/")) {
				serverURL += "/";
			}
			editor.putString("lbsServer", serverURL);
			editor.commit();
			mLBSServer = serverURL;
		}
	}

	/**
	 * Reads only the static field, never the preferences, so setServerURL must run first in this
	 * process or endsWith is called on null.
	 */
	public static String getLocationURL(){
		if (!mLBSServer.endsWith("/")) {
			mLBSServer += "/";
		}
		return mLBSServer + Constants.METHOD_GETLOCATION;
	}
}
