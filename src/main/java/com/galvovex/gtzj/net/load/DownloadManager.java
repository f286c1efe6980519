/*
 * Queues download tasks and runs at most BOUNDARY of them at once, each through its own
 * Downloader. Unfinished tasks are loaded from DBHelper when the single instance is built, and new
 * ones are appended and saved. startDownload moves tasks from the head of the queue into the
 * downloaders map until the map is full. The Manager callbacks reportProcess and reportFailure
 * broadcast progress or drop the task, free its slot, start the next task and record DONE or PAUSE
 * in the task table.
 */
package com.galvovex.gtzj.net.load;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 下载任务管理类
 */
public class DownloadManager implements Manager{
	
	/**
	 * Limit on concurrent downloaders; startDownload stops adding to the map once it reaches this
	 * size.
	 */
	private static int BOUNDARY = 2;
	
	private ArrayList<Task> tasks = new ArrayList<Task>();
	/**
	 * Keyed by task id, so starting a task whose id is already running replaces that entry in the
	 * map.
	 */
	private Map<String, Downloader> downloaders = new HashMap<String, Downloader>();
	private Context context;
	private DBHelper dbHelper;
	
	public static DownloadManager instance;
	
	/**
	 * Lazily created, like UploadManager; only the context from the first call is kept.
	 */
	public static DownloadManager getInstance(Context context) {
		if (instance == null) {
			instance = new DownloadManager(context);
		}
		return instance;
	}
	private DownloadManager(Context context){
		this.context = context;
		dbHelper = new DBHelper(context);
		//初始化下载任务（类型0为下载）
		tasks = dbHelper.getTasks(Manager.DOWNLOAD);
		//清空下载器
		downloaders.clear();
		//开始下载
		startDownload();
	}
	
	/**
	 * 增加一个下载下载任务
	 * @param url 地址
	 * @param data 参数
	 * @param id 任务ID
	 * @param fileSize 文件大小
	 */
	public synchronized void addDownloadTask(String url, String data, String id, int fileSize){
		//构造任务
		Task task = new Task();
		task.id = id;
		task.url = url;
		task.data = data;
		// The task id doubles as the file path, and each download uses a single thread.
		task.filePath = id;
		task.fileSize = fileSize;
		task.threadNum = 1;
		task.state = Downloader.TODO;
		task.type = Manager.DOWNLOAD;
		//加入任务队列
		tasks.add(task);
		//保存任务到数据库
		dbHelper.saveTask(task);
		//开始下载
		startDownload();
	}
	
	//发送广播
	private void sendBroadcast(String id,int totalSize,int completeSize){
		Intent intent = new Intent();
		intent.setAction("com.galvovex.filedownload");
		intent.putExtra("TASKID", id);
		intent.putExtra("FILESIZE", totalSize);
		intent.putExtra("COMPLETE", completeSize);
		context.sendBroadcast(intent);
	}
	
	//启动下载任务
	private synchronized void startDownload(){
		//启动任务
		while(downloaders.size() < BOUNDARY && tasks.size() > 0){
			// Tasks are taken from the head of the queue: first the loaded ones, newest TIME
			// first, then the added ones in order.
			Task task = tasks.get(0);
			Downloader d = new Downloader(this, context, task.id, task.url, task.data, task.filePath, task.fileSize, task.threadNum);
			downloaders.put(task.id, d);
			tasks.remove(0);
		}
		//开始下载
		Iterator<String> iterator = downloaders.keySet().iterator();
		while(iterator.hasNext()){
			Downloader d = downloaders.get(iterator.next());
			// download() is called on every downloader in the map each time this runs, including
			// ones already started.
			d.download();
		}
	}

	//进度汇报
	@Override
	public synchronized void reportProcess(String taskId, int totalSize, int completeSize) {
		sendBroadcast(taskId, totalSize, completeSize);
		//汇报完成状态
		if(totalSize == completeSize){
			downloaders.remove(taskId);
			//加载下一个任务
			startDownload();
			//更新数据库中任务状态
			dbHelper.updateTaskState(taskId, Downloader.DONE);
		}
	}

	//失败汇报
	@Override
	public synchronized void reportFailure(String taskId) {
		downloaders.remove(taskId);
		//加载下一个任务
		startDownload();
		// PAUSE is not DONE, so getTasks(Manager.DOWNLOAD) returns this task again the next time a
		// manager is built.
		dbHelper.updateTaskState(taskId, Downloader.PAUSE);
	}
}
