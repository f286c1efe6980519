// Stand-in for xUtils 2 (com.lidroid.xutils): one SQLite database per name, with the table check the callers use.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.exception.DbException;

import java.util.HashMap;
import java.util.Map;

public class DbUtils {

	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/** Opens (or makes) the database of that name in the app's database folder; one instance per name. */
	public static synchronized DbUtils create(Context context, String dbName) {
		DbUtils db = INSTANCES.get(dbName);
		if (db == null || !db.database.isOpen()) {
			db = new DbUtils(context.getApplicationContext().openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
			INSTANCES.put(dbName, db);
		}
		return db;
	}

	/** The table of an entity class is named after the class, dots made underscores. */
	private static String getTableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	public boolean tableIsExist(Class<?> entityType) throws DbException {
		try {
			Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name = ?",
					new String[]{getTableName(entityType)});
			try {
				return cursor.moveToFirst() && cursor.getInt(0) > 0;
			} finally {
				cursor.close();
			}
		} catch (RuntimeException e) {
			throw new DbException(e);
		}
	}
}
