/*
 * Wraps android.util.Log with a level gate: each method logs only when CURRENT_LEVEL is at or
 * below its own level, and e() also appends the message to a file on external storage. With
 * CURRENT_LEVEL at VERBOSE (1), every level passes. Setting it to NOTHING (10) silences all five,
 * since the highest level, ERROR, is 5.
 */
package com.galvovex.jh.MobileOffice.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

public class LogUtil {
	// 定义常量
	public static final int ERROR = 5;
	public static final int WARN = 4;
	public static final int INFO = 3;
    /*
     * 这里使用NOTHING的原因：
     *  1、例如我们发布一个应用，不需要日志了，可以把CURRENT_LEVEL设置为NOTHING，这样就不需要把每条Log语句注释掉；
     *	2、再例如我们在调试一个应用时需要查找某条语句的日志，自然不想看到不相干的日志，同样可以将CURRENT_LEVEL设置为NOTHING；
     */
	public static final int NOTHING = 10;
	// 定义当前等级
	public static final int CURRENT_LEVEL = 1;

	public static final int VERBOSE = 1;
	public static final int DEBUG = 2;

	public static void v(String TAG, String msg) {
		if (CURRENT_LEVEL <= VERBOSE) {
			Log.v(TAG, msg);
		}
	}

	public static void d(String TAG, String msg) {
		if (CURRENT_LEVEL <= DEBUG) {
			Log.d(TAG, msg);
		}
	}

	public static void i(String TAG, String msg) {
		if (CURRENT_LEVEL <= INFO) {
			Log.i(TAG, msg);
		}
	}

	public static void w(String TAG, String msg) {
		if (CURRENT_LEVEL <= WARN) {
			Log.w(TAG, msg);
		}
	}

	/**
	 * The file write runs before the logcat call and its return value is discarded, so a failed
	 * write only adds its own error log.
	 */
	public static void e(String TAG, String msg) {
		if (CURRENT_LEVEL <= ERROR) {
			saveLogInfo2File(msg);
			Log.e(TAG, msg);
		}

	}

	/**
	 * 将Log信息保存到本地
	 */

	private static String saveLogInfo2File(String mLogInfo) {
		// Appends the message plus CRLF to /sdcard/crash/log-error.txt, creating the folder first
		// if needed. It returns the file name even when storage is not mounted and nothing was
		// written, and returns null only after an exception.
		StringBuffer sb = new StringBuffer();
		sb.append(mLogInfo + "\r\n");
		try {
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			String fileName = "log-error.txt";
			if (sdCardExist) {
				File path = new File("/sdcard/crash/");
				if (!path.exists()) {
					path.mkdirs();
				}
				// The true flag opens the file in append mode, so entries build up across calls
				// and runs.
				FileOutputStream fos = new FileOutputStream("/sdcard/crash/"
						+ fileName, true);
				try {
					fos.write(sb.toString().getBytes());
				} finally {
					fos.close();
				}
			}
			return fileName;
		} catch (Exception e) {
			Log.e(LogUtil.class.toString(), "an error occured while writing file...", e);
		}
		return null;
	}

}
