/*
 * Validates an account and password against the LBS manager servlet and returns the session token
 * from the JSON reply. Unlike the location queries, no app key or token is sent; the reply must
 * carry a success "code", or its "error" text is thrown as an EZGPSException.
 */
package com.galvovex.ezlbs.ezgps.monitor;

import android.content.Context;

import com.galvovex.ezlbs.ezgps.Constant;
import com.galvovex.ezlbs.ezgps.EZGPSException;
import com.galvovex.ezlbs.ezgps.HttpUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMonitor {

	private String serverUrl;

	public UserMonitor() {
		super();
		this.serverUrl = Constant.URL_SERVER_GPS
				+ Constant.SERVLET_LBS_MANAGER;
	}

	public String validateUser(Context context, String account, String password)
			throws EZGPSException {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.METHOD_KEY, Constant.METHOD_VALIDUSER));
		params.add(new BasicNameValuePair("user", account));
		params.add(new BasicNameValuePair("pwd", password));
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
			// getString throws JSONException when "token" is absent, so a missing token surfaces
			// as an EZGPSException rather than as a null return.
			String token = resultInfo.getString("token");
			if (token != null)
				return token;
			else
				return null;

		} catch (JSONException e) {
			throw new EZGPSException(e);
		}
	}
}
