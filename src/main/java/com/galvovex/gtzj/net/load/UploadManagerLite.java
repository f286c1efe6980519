/*
 * Runs the same queue-and-slot scheme as UploadManager, but with UploaderLite workers, up to three
 * at once, and its own database file. reportProcess ignores progress reports and acts only on
 * completion, when it frees the slot, starts the next queued task and deletes the task row so it
 * is not loaded again. A failure frees the slot but leaves the task row as saved. Every method
 * that changes the queue or the map after construction is synchronized.
 */
package com.galvovex.gtzj.net.load;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class UploadManagerLite implements Manager {

	public static UploadManagerLite instance;
	private static int BOUNDARY = 3;

	private ArrayList<Task> tasks = new ArrayList<Task>();
	/**
	 * Keyed by file path, which is also the task id.
	 */
	private Map<String, UploaderLite> downloaders = new HashMap<String, UploaderLite>();

	private DBHelper dbHelper;
	private Context context;

	private UploadManagerLite(Context context) {
		this.context = context;
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead; the database is GTZJ.db there, at version 1.
		dbHelper = new DBHelper(this.context, (context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null) : context.getFilesDir())
				+ "/GTZJ.db", 1);
		tasks = dbHelper.getTasks(Manager.UPLOAD);
		downloaders.clear();

		startUpload();
	}

	public static UploadManagerLite getInstance(Context context) {
		if (instance == null)
			instance = new UploadManagerLite(context);
		return instance;
	}

	/**
	 * Parameter order differs from UploadManager: the file path comes before the request data, and
	 * the size is stored as 0.
	 */
	public synchronized void addUploadTask(String reqUrl, String filePath, String reqData) {
		Task task = new Task();
		task.id = filePath;
		task.url = reqUrl;
		task.data = reqData;
		task.filePath = filePath;
		task.fileSize = 0;
		task.threadNum = 1;
		task.state = Downloader.TODO;
		task.type = Manager.UPLOAD;
		Log.e("F_GTZJ", "add task info: " + task.id);
		tasks.add(task);
		dbHelper.saveTask(task);
		startUpload();
	}

	private void sendBroadcast(String taskId, int fileSize, int complete) {
		Intent intent = new Intent();
		intent.setAction("com.galvovex.filedownload");
		intent.putExtra("TASKID", taskId);
		intent.putExtra("FILESIZE", fileSize);
		intent.putExtra("COMPLETE", complete);
		context.sendBroadcast(intent);
	}

	private synchronized void startUpload() {
		int count = downloaders.size();
		// Example: with three running, no task leaves the queue, but upload() is still called on
		// all three.
		while (count < BOUNDARY && tasks.size() > 0) {
			Task task = tasks.get(0);
			UploaderLite uploader = new UploaderLite(this, context, task.id,
					task.url, task.filePath, task.data, task.threadNum);
			downloaders.put(task.id, uploader);
			count = downloaders.size();
			tasks.remove(0);
		}

		for (String key : downloaders.keySet()) {
			UploaderLite uploader = downloaders.get(key);
			uploader.upload();
		}

	}

	@Override
	public synchronized void reportProcess(String taskId, int fileSize, int complete) {
		// Only the final report, where complete equals fileSize, changes anything here.
		if (fileSize == complete) {
			downloaders.remove(taskId);
			startUpload();
			Log.e("F_GTZJ", "delete completed task info: " + taskId);
			dbHelper.deleteTask(taskId);
		}
	}

	@Override
	public synchronized void reportFailure(String taskId) {
		// The database row is left untouched, so the task keeps its saved state.
		downloaders.remove(taskId);
		startUpload();
	}

}
