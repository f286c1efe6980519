package com.galvovex.gtzj.net.load;

/**
 * Progress of a whole transfer: total bytes and bytes done.
 */
public class LoadInfo {
	private int fileSize;
	private int complete;
	private String taskId;

	public LoadInfo(int fileSize, int complete, String taskId) {
		this.fileSize = fileSize;
		this.complete = complete;
		this.taskId = taskId;
	}

	public int getFileSize() {
		return fileSize;
	}

	public int getComplete() {
		return complete;
	}

	public String getTaskId() {
		return taskId;
	}
}
