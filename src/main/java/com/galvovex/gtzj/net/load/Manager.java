package com.galvovex.gtzj.net.load;

public interface Manager {
	/**
	 * Task.type values used when saving and loading tasks.
	 */
	final static int DOWNLOAD = 0;
	final static int UPLOAD = 1;
	
	abstract void reportProcess(String taskId, int fileSize, int completeSize);
}
