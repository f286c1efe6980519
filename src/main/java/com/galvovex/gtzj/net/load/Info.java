package com.galvovex.gtzj.net.load;

/**
 * One thread's byte range of a transfer (INFO table row): startPos..endPos inclusive, and the
 * bytes of it already done.
 */
public class Info {
	private String taskId;
	private int type;
	private int threadId;
	private int startPos;
	private int endPos;
	private int compelete;

	public Info(String taskId, int type, int threadId, int startPos, int endPos, int compelete) {
		this.taskId = taskId;
		this.type = type;
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compelete = compelete;
	}

	public String getTaskId() {
		return taskId;
	}

	public int getType() {
		return type;
	}

	public int getThreadId() {
		return threadId;
	}

	public int getStartPos() {
		return startPos;
	}

	public int getEndPos() {
		return endPos;
	}

	public int getCompelete() {
		return compelete;
	}
}
