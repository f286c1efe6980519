// Stand-in for the Baidu location SDK (com.baidu.location): the client options; the stand-in uses only the scan span and openGps.
package com.baidu.location;

public class LocationClientOption {
	int scanSpan = 1000;
	boolean openGps;
	String coorType;
	String serviceName;
	int priority;
	int poiNumber;
	boolean poiExtraInfo;
	boolean cacheDisabled;

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setServiceName(String serviceName) {
		this.serviceName = serviceName;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setPoiNumber(int poiNumber) {
		this.poiNumber = poiNumber;
	}

	public void setPoiExtraInfo(boolean poiExtraInfo) {
		this.poiExtraInfo = poiExtraInfo;
	}

	public void disableCache(boolean disable) {
		this.cacheDisabled = disable;
	}
}
