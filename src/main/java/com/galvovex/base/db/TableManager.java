package com.galvovex.base.db;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The CREATE TABLE statements DBHelper runs in a new database. The base package declares no table
 * of its own (the app's tables are made by xUtils DbUtils from its entity classes), so the list is
 * empty and DBHelper makes an empty database at its path.
 */
public class TableManager {
	private Context context;

	public TableManager(Context context) {
		this.context = context;
	}

	public List<String> getCreateTableSQLList() {
		return new ArrayList<String>();
	}
}
