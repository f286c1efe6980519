/*
 * Opens one shared SQLite database whose file sits under the SD card path taken from
 * configuration, and builds its schema the first time the file is created. getInstance builds the
 * helper once and then returns that same object, ignoring any later context. When the platform
 * creates the file, onCreate runs TableManager's table SQL in one transaction and then initData.
 * The version is fixed at 1, and onUpgrade does nothing.
 */
package com.galvovex.base.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.config.ConfigUtil;

import java.util.List;

public class DBHelper extends SQLiteOpenHelper {

	private static final int VERSION = 1;
	private static DBHelper instance;
	private Context context;

	private DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
		this.context = context;
	}

	public static DBHelper getInstance(Context context) {
		if (instance == null) {
			String dbname = ConfigManager.getProperty("DB_NAME");
			// The full path joins the SD card root, the configured user-config folder and the
			// configured file name, with no separators added here.
			dbname = ConfigUtil.getSdCardPath()
					+ ConfigManager.getProperty("USERCONFIG_FILE_PATH")
					+ dbname;
			instance = new DBHelper(context, dbname, null, VERSION);
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		createTables(db);
		initData(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private void createTables(SQLiteDatabase db) {
		db.beginTransaction();
		TableManager manager = new TableManager(context);
		List<String> sqlList = manager.getCreateTableSQLList();
		for (String sql : sqlList) {
			Log.d("DBHelper", "Create Table: " + sql);
			db.execSQL(sql);
		}
		db.setTransactionSuccessful();
		db.endTransaction();
	}

	private void initData(SQLiteDatabase db) {
	}
}
