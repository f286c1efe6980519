/*
 * Uploads one local file to a URL in parallel slices and keeps each slice's progress in a local
 * database so an upload can resume. The constructor either builds threadCount byte ranges from the
 * file size and saves them, or loads the saved ranges for the task. upload() starts one
 * UploadThread per range. Each thread POSTs a 1024-byte JSON header and then its remaining bytes,
 * writing its progress to the database after each chunk. Progress and failure go to a Handler or a
 * Manager, fixed by which constructor was used, and the shared runId lets pause() and onFailure()
 * stop every thread of the current run.
 */
package com.galvovex.gtzj.net.load;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.galvovex.gtzj.net.RequestMsg;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Uploader {

	private Handler handler;
	private Manager manager;
	private DBHelper dbHelper;

	/** 每位切割的文件大小 */
	public static final int LEN = 1024;
	/** 初始化状态 */
	public static final int INIT = 1;
	/** 正在上载状态 */
	public static final int UPLOADING = 2;
	/** 暂停状态 */
	public static final int PAUSE = 3;
	/** 完成状态 */
	public static final int DONE = 4;
	public static final int TODO = 0;
	/** 模式0.Handler 模式1.Callback */
	private static final int HANDLER_MODE = 0;

	private static final int CALLBACK_MODE = 1;
	/**
	 * Set once by the constructor; it selects whether onProcessUpdate and onFailure post a Message
	 * or call the Manager.
	 */
	private int mode;
	private int state;
	/**
	 * Run generation: upload() and pause() each increment it, and every thread keeps the value
	 * from when it was created. A thread whose value no longer matches stops after its current
	 * chunk, and its failures are ignored. It is volatile so threads see increments made on other
	 * threads.
	 */
	private volatile int runId;
	/** 上载文件存放地址 */
	private String localFile;
	/** 上载请求地址 */
	private String reqUrl;

	/** 多线程上载片数 */
	private int threadCount;

	private String taskId;
	private String fileInfo;
	/**
	 * One entry per slice, holding its start, its inclusive end and the bytes already sent.
	 */
	private List<Info> infos;
	/** 文件大小 */
	private int fileSize;
	private Context context;

	/**
	 * Handler mode: progress and failure are sent as Messages to handler.
	 */
	public Uploader(Handler handler, Context context, String taskId, String reqUrl, String localFile, String fileInfo, int threadCount) {
		this.handler = handler;
		this.mode = HANDLER_MODE;
		this.context = context;
		this.taskId = taskId;
		this.reqUrl = reqUrl;
		this.localFile = localFile;
		this.fileInfo = fileInfo;
		this.threadCount = threadCount;

		// The database file lives at the root of external storage when it is mounted.
		dbHelper = new DBHelper(this.context, getSDCardPath() + "/GTZJ.db", 1);
		initUploader();
		state = INIT;
	}

	/**
	 * Callback mode: progress and failure are reported through manager.
	 */
	public Uploader(Manager manager, Context context, String taskId, String reqUrl, String localFile, String fileInfo, int threadCount) {
		this.manager = manager;
		this.mode = CALLBACK_MODE;
		this.context = context;
		this.taskId = taskId;
		this.reqUrl = reqUrl;
		this.localFile = localFile;
		this.fileInfo = fileInfo;
		this.threadCount = threadCount;

		dbHelper = new DBHelper(this.context, getSDCardPath() + "/GTZJ.db", 1);
		initUploader();
		state = INIT;
	}

	private String getSDCardPath() {
		File sdDir = null;
		boolean sdCardExit = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		if (sdCardExit) {
			sdDir = Environment.getExternalStorageDirectory();// 获取SD卡根目录
			return sdDir.toString();
		}

		// Falls back to the app's internal files directory when external storage is not mounted.
		return context.getFilesDir().toString();
	}

	/**
	 * When dbHelper.isUploading(taskId) returns true, new slices are built from the current file
	 * size and saved; otherwise the saved slices for the task are loaded.
	 */
	private void initUploader() {
		if (isFirst(taskId)) {// 第一次
			init();// 获取文件大小
			// threadCount must be at least 1, since it divides the size, and the integer division
			// leaves the remainder to the last slice. Example: fileSize 10 and threadCount 3 give
			// range 3 and slices 0–2, 3–5 and 6–9.
			int range = fileSize / threadCount; // 计算每个线程需要传输的数据大小
			infos = new ArrayList<Info>();
			int i = 0;
			for (; i < threadCount - 1; i++) {
				Info info = new Info(taskId, INIT, i, i * range, (i + 1)
						* range - 1, 0);
				infos.add(info);
			}
			// 最后一片一直到文件末尾
			Info info = new Info(taskId, INIT, i, i * range,
					fileSize - 1, 0);
			infos.add(info);
			dbHelper.saveInfos(infos); // 跟新数据库
		} else {// 非第一次
			// Saved slices carry their completed counts, so a later upload() resumes each slice
			// where it stopped.
			infos = dbHelper.getUploadInfos(taskId);
		}
	}

	/**
	 * If the file does not exist, fileSize keeps its default of 0.
	 */
	private void init() {
		File file;
		try {
			file = new File(localFile);
			if (file.exists()) {
				// 获取文件大小
				fileSize = (int) file.length();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Does nothing when no slices are loaded or an upload is already running.
	 */
	public void upload() {
		if (infos != null) {
			if (state == UPLOADING) {
				return;
			}
		
			state = UPLOADING;
			// Bumping runId before the threads are created gives them a fresh generation, so any
			// threads left from an earlier run stop at their next check.
			runId++;
			for (Info info : infos) {
				new UploadThread(info.getTaskId(), info.getThreadId(),
						info.getStartPos(), info.getEndPos(),
						info.getCompelete()).start();
			}
		}
	}
	public boolean isuploading(){
		return state==UPLOADING;
	}

	/**
	 * Totals are summed from the database rows, so they count every slice, including those written
	 * by other threads. Slice ends are inclusive, hence the plus one.
	 */
	public LoadInfo getUploaderInfos() {
		LoadInfo uploadInfo = null;
		if (false == isFirst(taskId)) {
			int size = 0;
			int completeSize = 0;
			infos = dbHelper.getUploadInfos(taskId);
			for (Info info : infos) {
				completeSize += info.getCompelete();
				size += info.getEndPos() - info.getStartPos() + 1;
			}
			uploadInfo = new LoadInfo(size, completeSize, taskId);
		} else { // 刚开始上传，以本地文件大小为准
			// Before any slices are saved, the local file size is the total and nothing counts as
			// complete.
			uploadInfo = new LoadInfo(fileSize, 0, taskId);
		}
		return uploadInfo;
	}

	private boolean isFirst(String taskId) {
		return dbHelper.isUploading(taskId);
	}

	public class UploadThread extends Thread {
		private int threadId;
		private int startPos;
		private int endPos;
		private int compelete;
		private String taskId;
		/**
		 * Initialised when the thread object is built, on the thread that calls upload(), so it
		 * holds the runId set just before.
		 */
		private int run = runId;

		public UploadThread(String taskId, int threadId, int startPos, int endPos, int compelete) {
			this.taskId = taskId;
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compelete = compelete;
		}

		@Override
		public void run() {
			URL url = null;
			HttpURLConnection connection = null;
			FileInputStream inStream = null;
			BufferedInputStream bistream = null;
			DataOutputStream outputStream = null;
			try {
				inStream = new FileInputStream(localFile);
				bistream = new BufferedInputStream(inStream);
				// 以下是用于上传参数
				url = new URL(reqUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(10000);
				connection.setDoInput(true);
				connection.setDoOutput(true);// 允许输出流
				connection.setRequestMethod("POST"); // 请求方式
				connection.setUseCaches(false);// 不允许使用缓存
				connection.setInstanceFollowRedirects(true);

				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Content-Type", "text/xml");
				connection.connect();

				OutputStream out = connection.getOutputStream();
				outputStream = new DataOutputStream(out);

				// 开始传入参数
				JSONObject jsObject = new JSONObject();
				// The header is JSON holding the task's fileInfo, parsed as an object, and the
				// file offset where this request's data begins.
				jsObject.put("FILEINFO", new JSONObject(fileInfo));
				// START is the file offset of the first byte sent.
				jsObject.put("START", startPos + compelete);
				String path = jsObject.toString();
				// The header always takes exactly LEN bytes: the JSON is copied to the front and
				// the rest stays zero. The JSON must fit in LEN bytes, or the copy throws and the
				// slice fails. The same buffer is then reused for file data.
				byte[] xmlData = new byte[LEN]; // 存储上传参数
				System.arraycopy(path.getBytes(), 0, xmlData,
						0, path.getBytes().length);
				outputStream.write(xmlData);
				
				// The slice's bytes not yet sent: from startPos + compelete to endPos.
				int count= endPos-startPos-compelete + 1;
				// Skips past what was already sent. Example: startPos 3, endPos 5 and compelete 1
				// give count 2 and a skip to offset 4.
				bistream.skip(startPos + compelete);
				// Each pass sends at most LEN bytes, and the loop stops early once pause() or a
				// failure changes runId.
				while (count > 0 && run == runId) {
					int len = bistream.read(xmlData, 0, Math.min(LEN, count));
					outputStream.write(xmlData, 0, len);
					// A read shorter than LEN is taken as the slice's last chunk, which holds once
					// count drops below LEN; the loop then ends.
					if (len < LEN) {
						compelete += len;
						count = 0;
					} else {
						count -= len;
						compelete += len;
					}

					// Progress is saved after every chunk, so a paused or failed slice resumes
					// from the last chunk written.
					dbHelper.updataUploadInfos(taskId, threadId, compelete);
					onProcessUpdate();
				}

				outputStream.flush();
				outputStream.close();
				// Reading the response waits for the server to finish the request; errors here are
				// reported as failures like any other.
				InputStream instream = connection.getInputStream();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(instream));
				StringBuffer buffer = new StringBuffer();
				String line = null;
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
				reader.close();
				connection.disconnect();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				// Failures are reported with this thread's generation, so onFailure ignores them
				// once the run has been paused.
				onFailure(run);
			} catch (MalformedURLException e) {
				e.printStackTrace();
				onFailure(run);
			} catch (IOException e) {
				e.printStackTrace();
				onFailure(run);
			} catch (Exception e) {
				e.printStackTrace();
				onFailure(run);
			} finally {
				try {
					if (inStream != null) {
						inStream.close();
					}
					if (bistream != null) {
						bistream.close();
					}
					if (outputStream != null) {
						outputStream.close();
					}
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				if (connection != null) {
					connection.disconnect();
				}
			}

		}

	}

	/**
	 * Runs on an upload thread after each chunk. The totals come from the database, so they cover
	 * all slices.
	 */
	void onProcessUpdate(){
		LoadInfo loadInfo = getUploaderInfos();
		switch (mode) {
		case HANDLER_MODE:
			Bundle bundle = new Bundle();
			bundle.putString("TASKID", loadInfo.getTaskId());
			bundle.putInt("FILESIZE", loadInfo.getFileSize());
			bundle.putInt("COMPLETE", loadInfo.getComplete());
			Message msg = new Message();
			msg.what = RequestMsg.FILE_UPLOAD_PROCESS;
			msg.setData(bundle);
			handler.sendMessage(msg);
			break;
		case CALLBACK_MODE:
			manager.reportProcess(loadInfo.getTaskId(),loadInfo.getFileSize(),loadInfo.getComplete());
			break;
		}
		// When the completed count reaches the total, the task's saved slice rows are deleted.
		if(loadInfo.getFileSize() == loadInfo.getComplete()){
			delete(loadInfo.getTaskId());
		}
	}
	
	/**
	 * Only the first failure of a run is reported; it pauses the upload, which stops the other
	 * slices and keeps their saved progress.
	 */
	synchronized void onFailure(int run) {
		if (run != runId) {
			return;
		}
		pause();
		switch (mode) {
		case HANDLER_MODE:
			Bundle bundle = new Bundle();
			bundle.putString("TASKID", taskId);
			Message msg = new Message();
			msg.what = RequestMsg.FILE_UPLOAD_FAILED;
			msg.setData(bundle);
			handler.sendMessage(msg);
			break;
		case CALLBACK_MODE:
			manager.reportFailure(taskId);
			break;
		}
	}

	public void delete(String taskId) {
		dbHelper.deleteUploadInfos(taskId);
	}

	/**
	 * This changes state, which lets upload() start threads again. Threads already running stop
	 * after their current chunk.
	 */
	public void pause() {
		state = PAUSE;
		runId++;
	}

	/**
	 * Lets upload() start again without changing runId, so threads still running keep sending
	 * until upload() or pause() bumps runId.
	 */
	public void reset() {
		state = INIT;
	}
}
