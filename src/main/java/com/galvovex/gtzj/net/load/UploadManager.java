/*
 * Keeps one process-wide upload queue. Pending tasks are loaded from the database at construction,
 * new ones are appended, and startUpload moves them from the queue head into a map of running
 * Uploaders keyed by task id. Uploaders report back through reportProcess and reportFailure, which
 * free the slot, refill it from the queue and record DONE or PAUSE. Every method that changes the
 * queue or the map after construction is synchronized on the instance.
 */
package com.galvovex.gtzj.net.load;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Queues upload tasks and runs at most BOUNDARY Uploaders at once. Progress goes out as broadcasts
 * with action com.galvovex.filedownload.
 */
public class UploadManager implements Manager {

	/**
	 * Built by the first getInstance call; the Context passed then is kept for every later caller.
	 */
	public static UploadManager instance;
	/**
	 * startUpload stops moving tasks into the map once it holds this many.
	 */
	private static int BOUNDARY = 2;

	private ArrayList<Task> tasks = new ArrayList<Task>();
	/**
	 * The key is the file path, so a second task for the same path replaces the first one's entry.
	 */
	private Map<String, Uploader> downloaders = new HashMap<String, Uploader>();

	private DBHelper dbHelper;
	private Context context;

	private UploadManager(Context context) {
		this.context = context;
		dbHelper = new DBHelper(context);
		tasks = dbHelper.getTasks(Manager.UPLOAD);
		downloaders.clear();

		startUpload();
	}

	/**
	 * The first call also restarts any saved tasks, because the constructor calls startUpload.
	 */
	public static UploadManager getInstance(Context context) {
		if (instance == null)
			instance = new UploadManager(context);
		return instance;
	}

	/**
	 * The task is saved before startUpload runs, so it survives a restart even when no slot is
	 * free yet.
	 */
	public synchronized void addUploadTask(String reqUrl, String reqData,
			String filePath, int fileSize) {
		Task task = new Task();
		task.id = filePath;
		task.url = reqUrl;
		task.data = reqData;
		task.filePath = filePath;
		task.fileSize = fileSize;
		task.threadNum = 1;
		task.state = Downloader.TODO;
		task.type = Manager.UPLOAD;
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
		// Example: with one Uploader running and three tasks queued, one task moves into the map,
		// count reaches 2 and two tasks stay queued.
		while (count < BOUNDARY && tasks.size() > 0) {
			Task task = tasks.get(0);
			Uploader uploader = new Uploader(this, context, task.id, task.url,
					task.filePath, task.data, task.threadNum);
			downloaders.put(task.id, uploader);
			count = downloaders.size();
			tasks.remove(0);
		}

		// upload() is called on every entry, not only on the ones just added.
		for (String key : downloaders.keySet()) {
			Uploader uploader = downloaders.get(key);
			uploader.upload();
		}

	}

	@Override
	public synchronized void reportProcess(String taskId, int fileSize, int completeSize) {
		sendBroadcast(taskId, fileSize, completeSize);
		// Equal sizes mean the task finished: its slot goes to the next queued task and its row is
		// marked DONE.
		if (fileSize == completeSize) {
			downloaders.remove(taskId);
			startUpload();
			dbHelper.updateTaskState(taskId, Downloader.DONE);
		}
	}

	@Override
	public synchronized void reportFailure(String taskId) {
		// The failed task is not put back in this manager's queue.
		downloaders.remove(taskId);
		startUpload();
		// Not DONE, so a manager made later loads the task again.
		dbHelper.updateTaskState(taskId, Downloader.PAUSE);
	}

}
