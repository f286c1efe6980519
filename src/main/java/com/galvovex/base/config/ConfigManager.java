package com.galvovex.base.config;

import android.content.Context;

/**
 * Settings of the app, read from the asset config.properties through ConfigUtil. init(Context)
 * must run before any other member is used.
 */
public class ConfigManager {

	private static final String CONFIG_FILE = "config.properties";

	private static ConfigManager instance;
	private static Context context;

	private ConfigManager() {
	}

	public static synchronized ConfigManager getInstance() {
		if (instance == null) {
			instance = new ConfigManager();
		}
		return instance;
	}

	public void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static String getProperty(String key) {
		return ConfigUtil.getPropertyFromFile(context, CONFIG_FILE, key);
	}

	/** The app's data folder on the SD card, ending in "/". */
	public static String getDataPath() {
		return ConfigUtil.getSdCardPath() + getProperty("USERCONFIG_FILE_PATH");
	}

	public static String getDataPicturePath() {
		return getDataPath() + "picture/";
	}

	public static String getCrashPath() {
		return getDataPath() + "crash/";
	}

	public static String getLogPath() {
		return getDataPath() + "log/";
	}
}
