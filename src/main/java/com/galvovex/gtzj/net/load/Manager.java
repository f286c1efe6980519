package com.galvovex.gtzj.net.load;

public interface Manager {
	/**
	 * Task.type values used when saving and loading tasks.
	 */
	final static int DOWNLOAD = 0;
	final static int UPLOAD = 1;
	
	abstract void reportProcess(String taskId, int fileSize, int completeSize);
	/**
	 * A loader that failed reports once; its slot is freed and the task is kept as unfinished.
	 */
	abstract void reportFailure(String taskId);
}
