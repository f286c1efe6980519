package com.galvovex.jh.MobileOffice.base.net;

import android.content.Context;

import com.galvovex.base.config.ConfigManager;
import com.lidroid.xutils.DbUtils;

/**
 * Opens the app's default database, named by DB_NAME in config.properties.
 */
public class DBManager {

	private Context context;

	public DBManager(Context context) {
		this.context = context;
	}

	public DbUtils getDefaultDB() {
		return DbUtils.create(context, ConfigManager.getProperty("DB_NAME"));
	}
}
