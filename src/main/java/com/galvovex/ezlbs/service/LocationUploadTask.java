package com.galvovex.ezlbs.service;

import android.os.Message;

import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;
import com.galvovex.location.util.DeviceUtil;
import com.galvovex.location.util.HttpClientManager;
import com.galvovex.location.util.LBSServer;
import com.galvovex.location.util.ParamsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads monitor.lastLocation. The finally block posts exactly one what=3 message to
 * monitor.handler whatever the outcome, so that handler must exist before this runs.
 */
class LocationUploadTask implements Runnable {
	final FLocationMonitor monitor;

	LocationUploadTask(FLocationMonitor monitor) {
		this.monitor = monitor;
		// One FounderLocation is reused across runs. After a failure it keeps the coordinates of
		// the last successful parse, and only its describe code changes.
		this.location = new FounderLocation();
	}

	FounderLocation location;

	@Override
	public void run() {
		Message msg = new Message();
		try {
			if (monitor.lastLocation != null) {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				String gpsJson = ParamsUtil.formatterGPSParams(
						monitor.lastLocation, monitor.isShare(),
						monitor.isRectify(),
						DeviceUtil.getDeviceId(monitor.context));
				NameValuePair pair = new BasicNameValuePair(Constants.KEY_PARAM, gpsJson);
				params.add(pair);
				String result = HttpClientManager.postData(
						LBSServer.getLocationURL(), "UTF-8", params);
				JSONObject jo = new JSONObject(result);
				int code = jo.getInt("result");
				if (code == 0) {
					String dataJson = jo.getJSONObject("data").toString();
					location = monitor.parseLocation(location, dataJson);
					// Describe codes: 3 success, 10 protocol error, 11 no fix or unusable reply,
					// 12 I/O error.
					location.setDescribe(3);
				} else {
					location.setDescribe(11);
				}
			} else {
				location.setDescribe(11);
			}
		} catch (NumberFormatException e) {
			location.setDescribe(11);
		} catch (JSONException e) {
			location.setDescribe(11);
		} catch (ClientProtocolException e) {
			location.setDescribe(10);
		} catch (IOException e) {
			location.setDescribe(12);
		} finally {
			// lastLocation is replaced by the result object even when the upload failed.
			monitor.lastLocation = location;
			msg.what = 3;
			msg.obj = location;
			monitor.handler.sendMessage(msg);
		}
	}
}
