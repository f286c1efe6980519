/*
 * Persists transfer tasks and per-thread resume ranges in SQLite through SQLiteOpenHelper. A TASK
 * row describes one transfer: URL, body, file path, size, thread count, state, type and time. An
 * INFO row holds one thread's range, with START_POS, END_POS and a COMPLETE position. The download
 * methods filter INFO on TYPE=0, the upload methods on TYPE=1, and the shared ones take the type
 * as an argument. Most methods open the database, run one query or statement and close it again,
 * so no handle is kept between those calls.
 */
package com.galvovex.gtzj.net.load;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库访问类
 * Each method closes the shared database when done, so the methods are synchronized: one
 * transfer thread must not close it while another is using it.
 */
public class DBHelper extends SQLiteOpenHelper{
	
	private static final String TABLE_INFO = "INFO";
	private static final String TABLE_TASK = "TASK";
	
	//构造函数
    public DBHelper(Context context) {
        // GTZJ.db at the root of external storage (the file Uploader opens) and schema version 1.
        // onUpgrade does nothing, so raising the version keeps the old tables.
        super(context, Environment.getExternalStorageDirectory() + "/GTZJ.db", null, 1);
    }

	//构造函数
	public DBHelper(Context context, String name, int version) {
		// Lets a caller choose the database file name and schema version instead of the fixed file
		// on external storage.
		super(context, name, null, version);
	}

	/**
	 * 创建数据表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {  
		Log.e("F_GTZJ", "DBHelper -- onCreate");
		// Neither table has a primary key or unique constraint, so keeping IDs unique is up to the
		// callers.
		String sql = "create table "+TABLE_INFO+"(ID text, TYPE integer, THREAD_ID integer, START_POS integer, END_POS integer, COMPLETE integer)";
		db.execSQL(sql);
		// TIME is text, so ordering by it is lexicographic: in descending order "9" comes before
		// "10".
		sql = "create table "+TABLE_TASK+"(ID text, URL text, DATA text, FILE_PATH text,FILE_SIZE integer,THREAD_NUM integer,STATE integer,TYPE integer,TIME text)";
		db.execSQL(sql);
	}

	/**
	 * 数据库升级
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * 保存任务到数据
	 * @param task
	 */
	public synchronized void saveTask(Task task){
		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cur = db.query(TABLE_TASK, new String[]{"ID"}, "ID=?", new String[]{String.valueOf(task.id)}, null, null, null, null);
		boolean taskIsExist = false;
		// Any matching row sets the flag; the number of matches is not used.
		while (cur.moveToNext()) {
			taskIsExist = true;
		}
		cur.close();
		ContentValues cv = new ContentValues();
		cv.put("ID", task.id);
		cv.put("URL", task.url);
		cv.put("DATA", task.data);
		cv.put("FILE_PATH", task.filePath);
		cv.put("FILE_SIZE", task.fileSize);
		cv.put("THREAD_NUM", task.threadNum);
		cv.put("STATE", task.state);
		cv.put("TYPE", task.type);
		cv.put("TIME", task.time);
		// Only new IDs are inserted; if a row with this ID already exists, nothing is written. The
		// STATE of an existing task is changed through updateTaskState.
		if(!taskIsExist){
			db.insert(TABLE_TASK, null, cv);
		}
		db.close();
	}
	
	public synchronized void updateTaskState(String id,int state){
		SQLiteDatabase db = this.getWritableDatabase();
		String where = "ID=?";
		ContentValues cv = new ContentValues();
		cv.put("STATE", state);
		// String.valueOf turns a null id into the text "null", which matches only a row whose ID
		// is that text.
		db.update(TABLE_TASK, cv, where, new String[]{String.valueOf(id)});
	}
	
	public synchronized ArrayList<Task> getTasks(){
		String[] select = new String[]{"ID", "URL", "DATA", "FILE_PATH", "FILE_SIZE", "THREAD_NUM", 
				"STATE", "TYPE", "TIME"};
		String orderBy = "TIME desc";
		return queryTasks(select, null, orderBy);
	}
	
	public synchronized ArrayList<Task> getTasks(int type){
		String[] select = new String[]{"ID", "URL", "DATA", "FILE_PATH", "FILE_SIZE", "THREAD_NUM", 
				"STATE", "TYPE", "TIME"};
		// type is an int, so only digits go into this where clause. Finished tasks (state DONE) are
		// left out, so the managers do not run them again when they reload.
		String where = "TYPE='"+type+"' and STATE<>"+Downloader.DONE;
		String orderBy = "TIME desc";
		return queryTasks(select, where, orderBy);
	}
	
	/**
	 * Shared by both getTasks overloads, which hold the lock for it. A null where returns every
	 * row. Columns are looked up by name, so each name read below must appear in select.
	 */
	private ArrayList<Task> queryTasks(String[] select,String where,String orderBy){
		ArrayList<Task> list = new ArrayList<Task>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.query(TABLE_TASK, select, where, null, null, null, orderBy, null);
		while(cur.moveToNext()){
			Task task = new Task();
			task.id = cur.getString(cur.getColumnIndex("ID"));
			task.url = cur.getString(cur.getColumnIndex("URL"));
			task.data = cur.getString(cur.getColumnIndex("DATA"));
			task.filePath = cur.getString(cur.getColumnIndex("FILE_PATH"));
			task.threadNum = cur.getInt(cur.getColumnIndex("THREAD_NUM"));
			task.state = cur.getInt(cur.getColumnIndex("STATE"));
			task.type = cur.getInt(cur.getColumnIndex("TYPE"));
			task.time = cur.getString(cur.getColumnIndex("TIME"));
			list.add(task);
		}
		cur.close();
		db.close();
		return list;
	}
	
	public synchronized void deleteTask(String id){
		SQLiteDatabase db = this.getWritableDatabase();
		db.delete(TABLE_TASK, "ID=?", new String[]{String.valueOf(id)});
		db.close();
	}
	
	//*******************************下载相关***********************************************
	/**
	 * 判断该文件是否没有下载断点信息，没有则返回true。
	 * @param id 下载的id和文件名
	 * @return 
	 */
	public synchronized boolean isDownloading(String id){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("select count(*) from "+TABLE_INFO+" where ID=? and TYPE=0", new String[]{id});
		// count(*) always yields exactly one row, so moveToFirst succeeds even for an unknown id,
		// giving count 0 and true.
		cur.moveToFirst();
		int count = cur.getInt(0);
		cur.close();
		db.close();
		return count == 0;
	}
	
	/**
	 * 保存下载信息，用于断点传输
	 * @param infos
	 */
	public synchronized void saveInfos(List<Info> infos){
		SQLiteDatabase db = this.getWritableDatabase();
		// Each row is inserted as its own statement with no transaction, so a failure partway
		// leaves the earlier rows stored. An empty list opens and closes the database without
		// writing.
		for(Info info : infos){
			String sql = "insert into "+TABLE_INFO+"(ID,TYPE,THREAD_ID,START_POS, END_POS,COMPLETE) values (?,?,?,?,?,?)";
			Object[] bindArgs = {info.getTaskId(), info.getType(), info.getThreadId(), 
					info.getStartPos(), info.getEndPos(), info.getCompelete()};
			db.execSQL(sql, bindArgs);
		}
		db.close();
	}
	
	/**
	 * 从数据库中取出当前文件所有线程的下载信息。
	 * @param id
	 * @return
	 */
	public synchronized List<Info> getDownloadInfos(String id){
		List<Info> list = new ArrayList<Info>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select ID,TYPE,THREAD_ID,START_POS, END_POS,COMPLETE from "+TABLE_INFO+" where ID=? and TYPE=0", new String[]{id});
		while (cursor.moveToNext()) {
			// The positional getters 0 to 5 follow the select list, so reordering its columns
			// changes which value goes to each Info constructor argument.
			Info info = new Info(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), 
					cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 更新下载的完成情况
	 * @param id
	 * @param threadId
	 * @param pos
	 */
	public synchronized void updataDownloadInfos(String id,int threadId,int pos){
		// getReadableDatabase normally returns the same writable database as getWritableDatabase,
		// which is what lets this update and the deletes below write.
		SQLiteDatabase db = this.getReadableDatabase();
		// pos replaces COMPLETE for one thread's range; id "a", thread 2 and pos 4096 set
		// COMPLETE=4096 on the TYPE=0 row for "a" with THREAD_ID 2.
		db.execSQL("update "+TABLE_INFO+" set COMPLETE=? where ID=? and THREAD_ID=? and TYPE=0", new Object[]{ pos, id, threadId });
		db.close();
	}
	
	/**
	 * 关闭断点文件，并删除当前文件所有的下载信息(断点续传无效)。
	 * @param id
	 */
	public synchronized void deleteDownloadInfos(String id){
		SQLiteDatabase db = this.getReadableDatabase();
		db.delete(TABLE_INFO, "ID=? and TYPE=0", new String[] { id });
		db.close();
	}
	
	
	//*******************************上传相关***********************************************
	/**
	 * 判断该文件的上传状态。
	 * @param id
	 * @return
	 */
	public synchronized boolean isUploading(String id){
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cur = db.rawQuery("select count(*) from "+TABLE_INFO+" where ID=? and TYPE=1", new String[]{id});
		// As in isDownloading, count(*) always returns one row; true means no TYPE=1 rows exist
		// for id.
		cur.moveToFirst();
		int count = cur.getInt(0);
		cur.close();
		db.close();
		return count == 0;
	}
	
	/**
	 * 从数据库中取出当前文件上传信息
	 * @param id
	 * @return
	 */
	public synchronized List<Info> getUploadInfos(String id){
		List<Info> list = new ArrayList<Info>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery("select ID,TYPE,THREAD_ID,START_POS, END_POS,COMPLETE from "+TABLE_INFO+" where ID=? and TYPE=1", new String[]{id});
		while (cursor.moveToNext()) {
			Info info = new Info(cursor.getString(0), cursor.getInt(1), cursor.getInt(2), 
					cursor.getInt(3), cursor.getInt(4), cursor.getInt(5));
			list.add(info);
		}
		cursor.close();
		db.close();
		return list;
	}
	
	/**
	 * 更新上传的完成情况
	 * @param id
	 * @param threadId
	 * @param pos
	 */
	public synchronized void updataUploadInfos(String id,int threadId,int pos){
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "update "+TABLE_INFO+" set COMPLETE=? where ID=? and THREAD_ID=? and TYPE=1";
		Object[] bindArgs = {pos,id,threadId};
		db.execSQL(sql, bindArgs);
		db.close();
	}
	
	/**
	 * 关闭上传并删除当前文件所有的上传信息。
	 * @param id
	 */
	public synchronized void deleteUploadInfos(String id){
		SQLiteDatabase db = this.getReadableDatabase();
		db.delete(TABLE_INFO, "ID=? and TYPE=1", new String[] { id });
		db.close();
	}
	
	//****************************************公共****************************************
	/**
	 * 更新上传/下载的完成情况
	 * @param id
	 * @param type
	 * @param threadId
	 * @param pos
	 */
	public synchronized void updataInfos(String id,String type,int threadId,int pos){
		SQLiteDatabase db = this.getReadableDatabase();
		String sql = "update "+TABLE_INFO+" set COMPLETE=? where ID=? and THREAD_ID=? and TYPE=?";
		// type is bound as text, but the TYPE column has integer affinity, so SQLite compares "0"
		// or "1" as numbers and matches rows written with integer types.
		Object[] bindArgs = {pos, id, threadId, type};
		db.execSQL(sql, bindArgs);
		db.close();
	}
	
	/**
	 * 关闭上传/下载并删除当前文件所有的上传/下载信息。
	 * @param id
	 * @param type
	 */
	public synchronized void deleteInfos(String id,String type){
		SQLiteDatabase db = this.getReadableDatabase();
		// Selection arguments are always strings; the same integer-affinity comparison lets "0" or
		// "1" match the stored TYPE.
		db.delete(TABLE_INFO, "ID=? and TYPE=?", new String[] { id, type });
		db.close();
	}
	
	/**
     * 关闭数据库
     */
    public void closeDb() {
    	// Closes the helper's open database, if any; the other methods reopen it on their next
    	// call.
    	close();
    }
}
