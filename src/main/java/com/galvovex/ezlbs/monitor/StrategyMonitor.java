package com.galvovex.ezlbs.monitor;

import android.content.Context;

import com.galvovex.ezlbs.Constant;
import com.galvovex.ezlbs.EZLBSException;
import com.galvovex.ezlbs.HttpHelper;
import com.galvovex.ezlbs.service.FLocationStrategy;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StrategyMonitor {
	private String serverUrl = Constant.URL_SERVER_LBS
			+ Constant.SERVLET_LBS_MANAGER;

	/**
	 * Fetches every strategy for the id. Each array element must carry all twelve keys. One
	 * missing or mistyped value aborts the whole call, so a partial list is never returned.
	 */
	public List<FLocationStrategy> getSettings(Context context, String id)
			throws EZLBSException {
		List<FLocationStrategy> list = new ArrayList<FLocationStrategy>();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.METHOD_KEY, Constant.METHOD_GETSETTINGS));
		params.add(new BasicNameValuePair("id", id));
		String result = HttpHelper.postData(context, serverUrl, "UTF-8",
				params);
		try {
			JSONObject json = new JSONObject(result);
			int code = Integer.parseInt(json.getString("code"));
			if (code != Constant.RESP_SUCCESS) {
				throw new EZLBSException(json.getString("error"));
			} else {
				JSONArray jsonArray = new JSONArray();
				jsonArray = json.getJSONArray("result");
				// An empty "result" array is reported as an error, not returned as an empty list.
				if (jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						FLocationStrategy strategy = new FLocationStrategy();
						JSONObject object = jsonArray.getJSONObject(i);
						strategy.setStartTime(object.getString("startTime"));
						strategy.setStopTime(object.getString("stopTime"));
						// "freq" is read as an int and widened into the long uploadFreq.
						strategy.setUploadFreq(object.getInt("freq"));
						strategy.setType(object.getInt("type"));
						// List entries carry the cache flag under "cache", while getSettingById
						// reads it from "isCache".
						strategy.setCache(object.getBoolean("cache"));
						strategy.setCacheCount(object.getLong("cacheCount"));
						strategy.setCacheFreq(object.getLong("cacheFreq"));
						strategy.setCompress(object.getBoolean("isCompress"));
						strategy.setIntervalCount(object.getInt("intervalCount"));
						strategy.setIntervalTime(object.getLong("intervalTime"));
						strategy.setShare(object.getBoolean("isShare"));
						strategy.setRectify(object.getBoolean("isRectify"));
						list.add(strategy);
					}
				} else {
					throw new EZLBSException("未获取到策略");
				}
				return list;
			}
		} catch (JSONException e) {
			throw new EZLBSException(e);
		}
	}

	/**
	 * Fetches a single strategy. "result" must be a JSON object. When it is absent or another
	 * type, getJSONObject throws and the caller gets an EZLBSException.
	 */
	public FLocationStrategy getSettingById(Context context, String id)
			throws EZLBSException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.METHOD_KEY, Constant.METHOD_GETSETTINGBYID));
		params.add(new BasicNameValuePair("id", id));
		String result = HttpHelper.postData(context, serverUrl, "UTF-8",
				params);
		try {
			JSONObject json = new JSONObject(result);
			int code = Integer.parseInt(json.getString("code"));
			if (code != Constant.RESP_SUCCESS) {
				throw new EZLBSException(json.getString("error"));
			} else {
				JSONObject object;
				object = json.getJSONObject("result");
				if (object != null) {
					FLocationStrategy strategy = new FLocationStrategy();
					strategy.setStartTime(object.getString("startTime"));
					strategy.setStopTime(object.getString("stopTime"));
					strategy.setUploadFreq(object.getInt("freq"));
					strategy.setType(object.getInt("type"));
					strategy.setCache(object.getBoolean("isCache"));
					strategy.setCacheCount(object.getLong("cacheCount"));
					strategy.setCacheFreq(object.getLong("cacheFreq"));
					strategy.setCompress(object.getBoolean("isCompress"));
					strategy.setIntervalCount(object.getInt("intervalCount"));
					strategy.setIntervalTime(object.getLong("intervalTime"));
					strategy.setShare(object.getBoolean("isShare"));
					strategy.setRectify(object.getBoolean("isRectify"));
					return strategy;
				} else {
					throw new EZLBSException("未获取到策略");
				}
			}
		} catch (JSONException e) {
			throw new EZLBSException(e);
		}
	}
}
