package com.galvovex.ezlbs.monitor;

import android.content.Context;

import com.galvovex.ezlbs.Constant;
import com.galvovex.ezlbs.EZLBSException;
import com.galvovex.ezlbs.HttpHelper;
import com.galvovex.ezlbs.ezgps.entity.LocationInfo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationMonitor {
	private String serverUrl = Constant.URL_SERVER_LBS
			+ Constant.SERVLET_LBS_MANAGER;
	private String appKey = Constant.CHECK_BD;

	/**
	 * Posts one location, serialised by Gson, as "locationJson" and returns the reply's "result"
	 * string. The reply's "code" must be a string holding an int. A non-zero code raises
	 * EZLBSException with the "error" text. Malformed JSON or missing keys are wrapped the same
	 * way.
	 */
	public String uploadLocationInfo(Context context, LocationInfo location)
			throws EZLBSException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		NameValuePair param = new BasicNameValuePair(Constant.METHOD_KEY,
				Constant.METHOD_UPLOADLOCATIONINFO);
		Gson gson = new Gson();
		String json = gson.toJson(location);
		NameValuePair locationJson = new BasicNameValuePair("locationJson",
				json);
		NameValuePair auth = new BasicNameValuePair("appKey", appKey);
		params.add(param);
		params.add(locationJson);
		params.add(auth);
		String result = HttpHelper.postData(context, serverUrl, "UTF-8",
				params);

		try {
			JSONObject json1 = new JSONObject(result);
			// A non-numeric code raises NumberFormatException, which is not caught here.
			int code = Integer.parseInt(json1.getString("code"));
			if (code != Constant.RESP_SUCCESS) {
				throw new EZLBSException(new Throwable(json1.getString("error")));
			} else {
				return json1.getString("result");
			}
		} catch (JSONException e) {
			throw new EZLBSException(e);
		}
	}
}
