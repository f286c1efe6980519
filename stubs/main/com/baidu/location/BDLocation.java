// Stand-in for the Baidu location SDK (com.baidu.location): one fix as the stand-in LocationClient reports it.
package com.baidu.location;

public class BDLocation {
	/** 61 GPS fix, 161 network fix. */
	private final int locType;
	private final double latitude;
	private final double longitude;

	public BDLocation(int locType, double latitude, double longitude) {
		this.locType = locType;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
