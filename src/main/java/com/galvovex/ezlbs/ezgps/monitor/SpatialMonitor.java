/*
 * Queries device locations from the LBS manager servlet: by rectangle, by device id, and by device
 * track over a time range. Each method builds form parameters, posts them in UTF-8 through
 * HttpUtil.postData, and reads a JSON reply whose "code" must equal Constant.RESP_SUCCESS;
 * otherwise the server's "error" text is thrown inside an EZGPSException. List results are bound
 * by Gson with a TypeToken, while the single-device result is mapped field by field. The app key
 * and token come from Constant at construction and are reused by the rectangle and track queries,
 * while getLocationByDeviceId takes its own.
 */
package com.galvovex.ezlbs.ezgps.monitor;

import android.content.Context;

import com.galvovex.ezlbs.ezgps.Constant;
import com.galvovex.ezlbs.ezgps.EZGPSException;
import com.galvovex.ezlbs.ezgps.HttpUtil;
import com.galvovex.ezlbs.ezgps.entity.LocationInfo;
import com.galvovex.ezlbs.ezgps.entity.TrackInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpatialMonitor {

	/**
	 * Fixed at construction; all three query methods post to this one URL.
	 */
	private String serverUrl;
	private String appKey;
	private String appToken;

	public SpatialMonitor() {
		super();
		this.serverUrl = Constant.URL_SERVER_GPS
				+ Constant.SERVLET_LBS_MANAGER;
		this.appKey = Constant.CONSTANT_APPKEY;
		this.appToken = Constant.CONSTANT_TOKEN;
	}

	/**
	 * Sends the two corner strings as a JSON array in the "geo" parameter, lower-left first, so
	 * ("a", "b") is posted as ["a","b"].
	 */
	public List<LocationInfo> getLocationbyRect(Context context,
			String lowerleft, String upperright) throws EZGPSException {

		Gson g = new Gson();
		List<String> pts = new ArrayList<String>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		pts.add(lowerleft);
		pts.add(upperright);
		String geo = g.toJson(pts);
		params.add(new BasicNameValuePair("geo", geo));
		params.add(new BasicNameValuePair("appKey", appKey));
		params.add(new BasicNameValuePair("token", appToken));
		params.add(new BasicNameValuePair(Constant.METHOD_KEY, Constant.METHOD_GETLOCATIONBYRECT));

		String jsonResult = HttpUtil.postData(context, serverUrl, "UTF-8",
				params);
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonResult);

			// The code arrives as a string and is parsed as an int; a non-numeric code raises
			// NumberFormatException, which the JSONException handler below does not catch.
			if (Integer.parseInt(jsonobject.getString("code")) != Constant.RESP_SUCCESS)
				throw new EZGPSException(new Throwable(jsonobject
						.getString("error")));
			JSONArray resultInfo = new JSONArray();
			resultInfo = jsonobject.getJSONArray("result");
			// The result array is serialized back to text so Gson can bind it; the anonymous
			// TypeToken subclass keeps the List<LocationInfo> element type, which a plain
			// List.class would lose.
			return g.fromJson(resultInfo.toString(),
					new TypeToken<List<LocationInfo>>() {
					}.getType());
		} catch (JSONException e) {
			throw new EZGPSException(e);
		}

	}

	/**
	 * Uses the appkey and token passed in rather than the instance fields.
	 */
	public LocationInfo getLocationByDeviceId(Context context, String appkey,
			String token, String deviceId) throws EZGPSException {

		LocationInfo locationinfo = new LocationInfo();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("appKey", appkey));
		params.add(new BasicNameValuePair("token", token));
		params.add(new BasicNameValuePair("id", deviceId));
		params.add(new BasicNameValuePair(Constant.METHOD_KEY, Constant.METHOD_GETLOCATIONBYDEVICEID));
		String jsonResult = HttpUtil.postData(context, serverUrl, "UTF-8",
				params);
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonResult);

			if (Integer.parseInt(jsonobject.getString("code")) != Constant.RESP_SUCCESS)
				throw new EZGPSException(new Throwable(jsonobject
						.getString("error")));
			JSONObject resultInfo = new JSONObject();
			resultInfo = jsonobject.getJSONObject("result");
			// Each getter throws JSONException when its key is missing or has the wrong type, so
			// one absent field fails the whole call as an EZGPSException.
			locationinfo.setId(resultInfo.getString("id"));
			locationinfo.setX(resultInfo.getDouble("x"));
			locationinfo.setY(resultInfo.getDouble("y"));
			locationinfo.setSpeed(resultInfo.getInt("speed"));
			locationinfo.setDir(resultInfo.getInt("dir"));
			locationinfo.setLastUpdate(resultInfo.getString("lastUpdate"));
			return locationinfo;
		} catch (JSONException e) {
			throw new EZGPSException(e);
		}

	}

	/**
	 * Packs the device id and both times into one JSON array, so ("d1", 1000, 2000) becomes
	 * ["d1",1000,2000], with the times as plain numbers.
	 */
	public List<TrackInfo> getLocationbyTrack(Context context, String deviceId,
			long fromTime, long toTime) throws EZGPSException {

		Gson g = new Gson();
		List<Object> track = new ArrayList<Object>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		track.add(deviceId);
		track.add(fromTime);
		track.add(toTime);
		String tracktest = g.toJson(track);
		params.add(new BasicNameValuePair("track", tracktest));
		params.add(new BasicNameValuePair("appKey", appKey));
		params.add(new BasicNameValuePair("token", appToken));
		params.add(new BasicNameValuePair(Constant.METHOD_KEY, Constant.METHOD_GETLOCATIONBYTRACK));
		String jsonResult = HttpUtil.postData(context, serverUrl, "UTF-8",
				params);
		JSONObject jsonobject;
		try {
			jsonobject = new JSONObject(jsonResult);

			if (Integer.parseInt(jsonobject.getString("code")) != Constant.RESP_SUCCESS)
				throw new EZGPSException(new Throwable(jsonobject
						.getString("error")));
			JSONArray resultInfo = new JSONArray();
			resultInfo = jsonobject.getJSONArray("result");

			return g.fromJson(resultInfo.toString(),
					new TypeToken<List<TrackInfo>>() {
					}.getType());
		} catch (JSONException e) {
			throw new EZGPSException(e);
		}
	}
}
