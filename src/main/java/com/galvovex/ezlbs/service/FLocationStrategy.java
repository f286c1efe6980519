package com.galvovex.ezlbs.service;

/**
 * Plain holder for one location strategy, filled by StrategyMonitor from server JSON. No value is
 * checked or defaulted here.
 */
public class FLocationStrategy {
	public static final int FLAG_LOCATION = 0;
	public static final int FLAG_WIFI = 1;

	/**
	 * Start and stop times stay as the server's strings; nothing in this class parses them.
	 */
	private String startTime;

	private String stopTime;

	/**
	 * Set from the JSON key "freq".
	 */
	private long uploadFreq;

	private int type;

	private boolean isShare;

	private boolean isRectify;

	private boolean isCache;

	private long cacheCount;

	private long cacheFreq;

	private int intervalCount;

	private long intervalTime;

	private boolean isCompress;

	public String getStartTime() {
		return startTime;
	}

	public boolean isCache() {
		return isCache;
	}

	public void setCache(boolean isCache) {
		this.isCache = isCache;
	}

	public long getCacheCount() {
		return cacheCount;
	}

	public void setCacheCount(long cacheCount) {
		this.cacheCount = cacheCount;
	}

	public long getCacheFreq() {
		return cacheFreq;
	}

	public void setCacheFreq(long cacheFreq) {
		this.cacheFreq = cacheFreq;
	}

	public int getIntervalCount() {
		return intervalCount;
	}

	public void setIntervalCount(int intervalCount) {
		this.intervalCount = intervalCount;
	}

	public long getIntervalTime() {
		return intervalTime;
	}

	public void setIntervalTime(long intervalTime) {
		this.intervalTime = intervalTime;
	}

	public boolean isCompress() {
		return isCompress;
	}

	public void setCompress(boolean isCompress) {
		this.isCompress = isCompress;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getStopTime() {
		return stopTime;
	}

	public void setStopTime(String stopTime) {
		this.stopTime = stopTime;
	}

	public long getUploadFreq() {
		return uploadFreq;
	}

	public void setUploadFreq(long uploadFreq) {
		this.uploadFreq = uploadFreq;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public boolean isShare() {
		return isShare;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	public boolean isRectify() {
		return isRectify;
	}

	public void setRectify(boolean isRectify) {
		this.isRectify = isRectify;
	}
}
