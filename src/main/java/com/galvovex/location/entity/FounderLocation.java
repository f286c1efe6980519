package com.galvovex.location.entity;

/**
 * 说明：一次定位结果。locationtype 0 GPS、1 WIFI、2 基站、3 百度；describe 为结果状态码
 * (0/1/2/3 定位成功，10 无网络或协议错误，11 服务器返回无效，12 IO错误)。
 */
public class FounderLocation {
    private double latitude;
    private double longitude;
    private int satelliteNum;
    private double radius;
    private int locationtype;
    private long locTime;
    private float speed;
    private double elev;
    private short dir;
    private String address;
    private int describe;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getSatelliteNum() {
        return satelliteNum;
    }

    public void setSatelliteNum(int satelliteNum) {
        this.satelliteNum = satelliteNum;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public int getLocationtype() {
        return locationtype;
    }

    public void setLocationtype(int locationtype) {
        this.locationtype = locationtype;
    }

    public long getLocTime() {
        return locTime;
    }

    public void setLocTime(long locTime) {
        this.locTime = locTime;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getElev() {
        return elev;
    }

    public void setElev(double elev) {
        this.elev = elev;
    }

    public short getDir() {
        return dir;
    }

    public void setDir(short dir) {
        this.dir = dir;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getDescribe() {
        return describe;
    }

    public void setDescribe(int describe) {
        this.describe = describe;
    }
}
