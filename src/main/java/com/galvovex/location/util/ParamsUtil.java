/*
 * Builds the JSON request bodies for Wi-Fi, base station and GPS location. Each carries deviceId,
 * a source code (1, 2 or 0), the rectify and share flags, and the current time in TIME_PATTERN,
 * plus "data": an array of scan results or cells, or one object for GPS. Any failure inside,
 * including a null list or location, is rethrown as FounderLocationException. For one cell the
 * base-station body looks like
 * {"deviceId":...,"source":2,...,"data":[{"mnc":45,"lac":..,"cid":..,"bsss":100}]}.
 */
package com.galvovex.location.util;

import android.net.wifi.ScanResult;

import com.galvovex.location.FounderLocationException;
import com.galvovex.location.entity.BaseStation;
import com.galvovex.location.entity.FounderLocation;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParamsUtil {
	/**
	 * 
	 * 说明：将wifi定位时传递的参数格式化为JSON字符串
	 *
	 * @param list Wifi的结果集
	 * @param isShare 是否请求分享更新
	 * @param isRectify 是否请求坐标纠正
	 * @param deviceId 物理设备号
	 * @return JSON字符串
	 */
	public static String formatterWifiParams(List<ScanResult> list,boolean isShare,boolean isRectify,String deviceId)
			throws FounderLocationException {
		JSONObject obj = new JSONObject();
		try{
			obj.put("deviceId", deviceId);
			obj.put("source", 1);
			obj.put("rectify", isRectify);
			obj.put("share",isShare);
			// The time comes from the device clock, formatted in the default time zone.
			obj.put("time",TimeUtil.timeStamp2String(System.currentTimeMillis(), TimeUtil.TIME_PATTERN));
			JSONArray array = new JSONArray();
			for(int i=0; i<list.size();i++){
				JSONObject obj_wifi = new JSONObject();
				obj_wifi.put("mac", list.get(i).BSSID);
				obj_wifi.put("ssid", list.get(i).SSID);
				// frequency and level are ScanResult's channel frequency in MHz and signal level
				// in dBm.
				obj_wifi.put("hz", list.get(i).frequency);
				obj_wifi.put("dbm", list.get(i).level);
				array.put(obj_wifi);
			}
			obj.put("data", array);
		}catch(Exception e){
			throw new FounderLocationException();
		}
		return obj.toString();
	}
	
	/**
	 * 说明：将基站定位时传递的参数格式化为JSON字符串
	 * 
	 * @param list
	 *            基站的结果集
	 * @param isShare 是否请求分享更新
	 * @param isRectify 是否请求坐标纠正
	 * @param deviceId 物理设备号
	 */
	public static String formatterBSParams(List<BaseStation> list,boolean isShare,boolean isRectify,String deviceId)
			throws FounderLocationException{
	    JSONObject obj = new JSONObject();
	    try {
			obj.put("deviceId", deviceId);
			obj.put("source", 2);
			obj.put("rectify", isRectify);
			obj.put("share", isShare);
			obj.put("time",TimeUtil.timeStamp2String(System.currentTimeMillis(), TimeUtil.TIME_PATTERN));
			JSONArray array = new JSONArray();
			for(int i=0;i<list.size();i++){
				JSONObject obj_bs = new JSONObject();
				obj_bs.put("mnc",list.get(i).getMnc());
				obj_bs.put("lac",list.get(i).getLac());
				obj_bs.put("cid",list.get(i).getCid());
				// For the serving cell bsss is the fixed 100 set by getBSList; for neighbours it
				// is their RSSI.
				obj_bs.put("bsss",list.get(i).getBsss());
				array.put(obj_bs);
			}
			obj.put("data", array);
		} catch (Exception e) {
			throw new FounderLocationException();
		}
		return obj.toString();
	}
	
	/**
	 * 
	 * 说明：将GPS定位时传递的参数格式化为JSON字符串
	 *
	 * @param location GPS定位结果
	 * @param isShare 是否请求分享更新
	 * @param isRectify 是否请求坐标纠正
	 * @param deviceId 物理设备号
	 * @return JSON字符串
	 */
	public static String formatterGPSParams(FounderLocation location,boolean isShare,boolean isRectify,String deviceId)
			throws FounderLocationException{
	    JSONObject obj = new JSONObject();
	    try {
			obj.put("deviceId", deviceId);
			obj.put("source", 0);
			obj.put("rectify", isRectify);
			obj.put("share", isShare);
			obj.put("time",TimeUtil.timeStamp2String(System.currentTimeMillis(), TimeUtil.TIME_PATTERN));
			JSONObject obj_gps = new JSONObject();
			// x carries longitude and y latitude, the same mapping parseLocation reads back from
			// "point".
			obj_gps.put("x", location.getLongitude());
			obj_gps.put("y", location.getLatitude());
			// elev and speed are cast to short, truncating fractions and wrapping out-of-range
			// values; dir is written unchanged.
			obj_gps.put("elev", (short)location.getElev());
			obj_gps.put("speed", (short)location.getSpeed());
			obj_gps.put("dir", location.getDir());
			
			obj.put("data", obj_gps);
		} catch (Exception e) {
			throw new FounderLocationException();
		}
		return obj.toString();
	}
}
