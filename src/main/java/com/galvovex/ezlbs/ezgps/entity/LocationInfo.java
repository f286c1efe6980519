package com.galvovex.ezlbs.ezgps.entity;

/**
 * <br><b>功能：</b>设备位置：设备号、经度x、纬度y、速度、方向、最后更新时间<br>
 * 字段名即服务器 JSON 的键名（Gson）。
 */
public class LocationInfo {
	private String id;
	private double x;
	private double y;
	private int speed;
	private int dir;
	private String lastUpdate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getX() {
		return x;
	}

	public void setX(double x) {
		this.x = x;
	}

	public double getY() {
		return y;
	}

	public void setY(double y) {
		this.y = y;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getDir() {
		return dir;
	}

	public void setDir(int dir) {
		this.dir = dir;
	}

	public String getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(String lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
}
