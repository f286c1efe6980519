package com.galvovex.ezlbs.ezgps.entity;

/**
 * <br><b>功能：</b>轨迹上的一个点，字段同 LocationInfo（lastUpdate 为该点时间）<br>
 */
public class TrackInfo extends LocationInfo {
}
