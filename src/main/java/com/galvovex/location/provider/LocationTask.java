/*
 * Runnable loop behind GsmLocator's network location: while the owner's running flag is set, each
 * pass checks connectivity, reads the cell list, posts it as JSON to the location server, parses a
 * successful answer into a FounderLocation, and sends that object with a status code to the
 * owner's handler. It then sleeps for the option's scan span and checks the flag again.
 */
package com.galvovex.location.provider;

import android.os.Message;

import com.galvovex.location.FounderLocationException;
import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;
import com.galvovex.location.util.DeviceUtil;
import com.galvovex.location.util.HttpClientManager;
import com.galvovex.location.util.LBSServer;
import com.galvovex.location.util.NetUtil;
import com.galvovex.location.util.ParamsUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class LocationTask implements Runnable {
	
	final GsmLocator owner;
	/**
	 * A new object is used after every pass, so the next pass does not overwrite what receivers
	 * hold.
	 */
	FounderLocation location;
	
	LocationTask(GsmLocator gsmLocator) {
		this.owner = gsmLocator;
		location = new FounderLocation();
	}

	@Override
	public void run() {

		while (owner.running) {
			Message msg = new Message();
			try {
				if(!NetUtil.isNetAvaliable(owner.context)){
					location.setDescribe(10);
				} else if (owner.getBSList() != null) {
					List<NameValuePair> reqParams = new ArrayList<NameValuePair>();
					String bsListParam = ParamsUtil.formatterBSParams(owner.getBSList(), owner.getOption().isShare(),owner.getOption().isRectify(),DeviceUtil.getDeviceId(owner.context));
					reqParams.add(new BasicNameValuePair(
							Constants.KEY_PARAM,bsListParam));
					String response = HttpClientManager
							.postData(LBSServer.getLocationURL(), "UTF-8",
									reqParams);
					if (response != null) {
						JSONObject result = new JSONObject(response);
						// Only a "result" of 0 counts as success (status 2); any other value, a
						// null response or no cells gives status 11, no network or a protocol
						// error gives 10, and I/O or parse failures give 12.
						if (result.getInt("result") == 0) {
							String info = result.getJSONObject("data")
									.toString();
							location = owner.parseLocation(location, info);
							location.setDescribe(2);
						}else{
							location.setDescribe(11);
						}
					}else {
						location.setDescribe(11);
					}
				} else {
					location.setDescribe(11);
				}
			} catch (NumberFormatException e) {
				location.setDescribe(11);
			} catch (ClientProtocolException e) {
				location.setDescribe(10);
			} catch (IOException e) {
				location.setDescribe(12);
			} catch (JSONException e) {
				location.setDescribe(11);
			}catch (FounderLocationException e){
				location.setDescribe(12);
			}finally{
				// Posted even after a failure, with only the status code set. Other
				// runtime exceptions also post first, then end the loop.
				msg.what = Constants.LOCATION_FROM_GSM;
				msg.obj = location;
				owner.handler.sendMessage(msg);
				location = new FounderLocation();
			}
			// An interrupt is swallowed and the loop goes on, so clearing running takes effect
			// only after the current sleep; a scan span of 0 polls without pausing.
			try {
				Thread.sleep(owner.getOption().getScanSpan());
			} catch (InterruptedException e) {
			}
		}
	}
}
