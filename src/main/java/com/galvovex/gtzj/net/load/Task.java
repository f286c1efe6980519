/*
 * Plain record of one queued transfer, saved and reloaded through DBHelper by the managers.
 */
package com.galvovex.gtzj.net.load;

public class Task {
	String id;
	String url;
	String data;
	String filePath;
	int type;
	int fileSize;
	int threadNum;
	int state;
	String time;
}
