package com.galvovex.gtzj.net.load;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.galvovex.gtzj.net.RequestMsg;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Splits one file into threadCount byte ranges, each fetched by its own thread into one shared
 * local file. Per-range progress is kept in DBHelper so a download can resume.
 */
public class Downloader {
	
	final static public int TODO = 0;
	final static public int INIT = 1;
	final static public int DOWNLOADING = 2;
	final static public int PAUSE = 3;
	final static public int DONE = 4;
	
	private List<Info> infos;
	private Manager manager;
	private volatile int state;
	
	private Context context;
	private Handler handler;
	private String taskId;
	private String reqUrl;
	private String reqData;
	private String localFile;
	private int fileSize;
	private int threadCount;
	private DBHelper dbHelper;
	
	private int mode;
	final private static int HANDLER_MODE = 0;
	final private static int CALLBACK_MODE = 1;
	
	
	/**
	 * 用于管理模式启动的下载器对象
	 * @param manager	管理者
	 * @param context	Activity或Service
	 * @param taskId	任务标识
	 * @param reqUrl	请求路径
	 * @param reqData	请求参数
	 * @param localFile	本地存放位置
	 * @param fileSize	文件总大小
	 * @param threadCount	线程数目
	 */
	public Downloader(Manager manager, Context context, String taskId, String reqUrl, String reqData, String localFile, int fileSize, int threadCount){
		this.manager = manager;
		this.mode = CALLBACK_MODE;
		this.context = context;
		this.taskId = taskId;
		this.reqUrl = reqUrl;
		this.reqData = reqData;
		this.localFile = localFile;
		this.fileSize = fileSize;
		this.threadCount = threadCount;
		this.dbHelper = new DBHelper(this.context);
		initDownloader();
		this.state = INIT;
	}
	
	/**
	 * 一般Activity启动的下载器
	 */
	public Downloader(Handler handler, Context context, String taskId, String reqUrl, String reqData, String localFile, int fileSize, int threadCount){
		this.handler = handler;
		this.mode = HANDLER_MODE;
		this.context = context;
		this.taskId = taskId;
		this.reqUrl = reqUrl;
		this.reqData = reqData;
		this.localFile = localFile;
		this.fileSize = fileSize;
		this.threadCount = threadCount;
		this.dbHelper = new DBHelper(this.context);
		initDownloader();
		this.state = INIT;
	}
	
	private void initDownloader()
	{
		// Fresh ranges: each is fileSize/threadCount bytes and the last one takes the remainder.
		// For 10 bytes and 3 threads this gives 0-2, 3-5 and 6-9. threadCount must be at least 1.
		if(isFirst(taskId)){
			init();
			int profile = fileSize/threadCount;
			infos = new ArrayList<Info>();
			for(int i=0;i<threadCount-1;i++)
			{
				Info info = new Info(taskId, 0, i, profile*i, profile*(i+1)-1, 0);
				infos.add(info);
			}
			Info info = new Info(taskId, 0, threadCount-1, profile*(threadCount-1), fileSize-1, 0);
			infos.add(info);
			dbHelper.saveInfos(infos);
		}
		else{
			// Otherwise the saved ranges are reused. If the local file is gone it is re-created at
			// full size and the saved progress of every range is reset to zero.
			infos = dbHelper.getDownloadInfos(taskId);
			File file = new File(localFile);
			if(!file.exists())
			{
				init();
				for(Info info : infos)
					dbHelper.updataDownloadInfos(taskId, info.getThreadId(), 0);
				infos = dbHelper.getDownloadInfos(taskId);
			}
		}
	}
	
	private void init(){
		try{
			File file = new File(localFile);
			if(!file.exists()){
				file.createNewFile();
			}
			// Pre-sizing to fileSize lets every thread seek straight to its own range.
			RandomAccessFile r = new RandomAccessFile(file,"rwd");
			r.setLength(fileSize);
			r.close();
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void download()
	{
		// Calls are ignored while downloading. After a pause, calling again starts threads only
		// for ranges that pass the check below.
		if(infos != null)
		{
			if(state == DOWNLOADING)
				return;
			state = DOWNLOADING;
			for(Info info : infos)
			{
				// A range is (re)started while its saved progress is below its length
				// (endPos - startPos + 1), or when no byte has been saved yet.
				if(info.getCompelete() <= (info.getEndPos()-info.getStartPos()) || info.getCompelete() < 1)
					new DownloadThread(info.getTaskId(), info.getThreadId(), info.getStartPos(), info.getEndPos(), info.getCompelete()).start();
			}
		}
	}
	
	public boolean isdownloading()
	{
		if(state == DOWNLOADING)
			return true;
		else
			return false;
	}
	
	public LoadInfo getDownloaderInfos()
	{
		if(isFirst(taskId))
		{
			return new LoadInfo(fileSize, 0, taskId);
		}
		else
		{
			// Range ends are inclusive, hence the +1, so range 0-2 counts 3 bytes. For ranges
			// built in initDownloader the sum equals fileSize.
			int score = 0;
			int complete = 0;
			infos = dbHelper.getDownloadInfos(taskId);
			for(Info info : infos)
			{
				complete += info.getCompelete();
				score += info.getEndPos() - info.getStartPos() + 1;
			}
				
			return new LoadInfo(score, complete, taskId);
		}
	}
	
	private boolean isFirst(String taskId)
	{
		return dbHelper.isDownloading(taskId);
	}
	
	
	public class DownloadThread extends Thread{
		private String taskId;
		private int threadId;
		private int startPos;
		private int endPos;
		private int compeleteSize;
		
		public DownloadThread(String taskId,int threadId, int startPos, int endPos, int compeleteSize)
		{
			this.taskId = taskId;
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
		}
		
		public void run()
		{
			RandomAccessFile threadfile = null;
			InputStream inputStream = null;
			HttpURLConnection conn = null;
			
			try{
				URL url = new URL(reqUrl);
				//set connection
				conn = (HttpURLConnection) url.openConnection();
				conn.setConnectTimeout(3000);
				conn.setDoInput(true);
				conn.setDoOutput(true);
				conn.setRequestMethod("POST");
	            conn.setUseCaches(false);
	            conn.setInstanceFollowRedirects(true);
	            conn.setRequestProperty("Charset", "UTF-8");
	            conn.setRequestProperty("Content-Type","text/xml");
	            // Only the bytes of this range not yet written are asked for.
	            conn.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-" + endPos);

	            conn.connect();
	            //send request data
	            DataOutputStream outputStream = new DataOutputStream(conn.getOutputStream());
	            // The body is reqData, URL-encoded as UTF-8 and written byte by byte.
	            outputStream.writeBytes(URLEncoder.encode(reqData,"UTF-8"));

	            outputStream.flush();
	            outputStream.close();
	            
				//处理分段下载
				//设置从什么位置开始写入数据
				threadfile = new RandomAccessFile(localFile,"rwd");
				// Resume point: range start plus the bytes this range already has.
				threadfile.seek(startPos + compeleteSize);

				inputStream = conn.getInputStream();
				byte[] buffer = new byte[4096];
				int length = -1;
				// A server that ignores Range answers 200 with the whole file: skip to the resume point.
				int skip = conn.getResponseCode() == HttpURLConnection.HTTP_PARTIAL ? 0 : startPos + compeleteSize;
				while(skip > 0 && (length = inputStream.read(buffer, 0, Math.min(buffer.length, skip)))!=-1)
					skip -= length;
				// Only this range's missing bytes are written, never past endPos.
				int left = endPos - startPos - compeleteSize + 1;
				while(left > 0 && (length = inputStream.read(buffer, 0, Math.min(buffer.length, left)))!=-1)
				{
					//写入本地文件
					threadfile.write(buffer,0,length);

					left -= length;
					compeleteSize += length;
					// Progress is saved after every buffer, so a restart continues from the last
					// chunk written.
					dbHelper.updataDownloadInfos(taskId, threadId, compeleteSize);
					
					onProcessUpdate();
					
					// Pause is only polled here, so a thread stops after at most one more
					// 4096-byte buffer.
					if(state == PAUSE)
						return;
				}
			}catch(Exception e){
				// Any failure discards the whole local file and all progress records of the task,
				// not just this range, and stops the other ranges.
				if(threadfile != null)
					try {
						threadfile.close();
					} catch (IOException e1) {
						
						e1.printStackTrace();
					}
				File loadFile = new File(localFile);
				if(loadFile.exists())
					loadFile.delete();
				delete(taskId);
				e.printStackTrace();
				onFailure();
			}finally{
				try{
					if(inputStream != null)
						inputStream.close();
					if(threadfile != null)
						threadfile.close();
					if(conn != null)
						conn.disconnect();
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Runs on the download threads after every chunk. Totals are re-read from the DB, so each
	 * report covers all ranges. Handler listeners must match what 14 and read TASKID, FILESIZE and
	 * COMPLETE.
	 */
	void onProcessUpdate()
	{
		LoadInfo loadInfo = getDownloaderInfos();
		switch (mode) {
		case CALLBACK_MODE:
			manager.reportProcess(loadInfo.getTaskId(), loadInfo.getFileSize(), loadInfo.getComplete());
			break;
		case HANDLER_MODE:
			Bundle bundle = new Bundle();
			bundle.putString("TASKID", loadInfo.getTaskId());
			bundle.putInt("FILESIZE", loadInfo.getFileSize());
			bundle.putInt("COMPLETE", loadInfo.getComplete());
			Message msg = new Message();
			msg.what = RequestMsg.FILE_DOWNLOAD_PROCESS;
			msg.setData(bundle);
			handler.sendMessage(msg);
			break;
		default:
			break;
		}
			
		
		// Once every byte is counted, the progress records are removed.
		if(loadInfo.getFileSize() == loadInfo.getComplete())
			delete(loadInfo.getTaskId());
	}
	
	/**
	 * Only the first failure while downloading is reported; it sets PAUSE, which the other ranges
	 * poll. There is no download failure message, so a handler gets none.
	 */
	synchronized void onFailure()
	{
		if(state != DOWNLOADING)
			return;
		state = PAUSE;
		if(mode == CALLBACK_MODE)
			manager.reportFailure(taskId);
	}
	
	public void delete(String taskId)
	{
		dbHelper.deleteDownloadInfos(taskId);
	}
	
	public void pause()
	{
		// Only sets the flag; running threads notice it at their next chunk.
		state = PAUSE;
	}
	
	public void reset()
	{
		// Stopped threads are not restarted here; download() does that.
		state = INIT;
	}

}
