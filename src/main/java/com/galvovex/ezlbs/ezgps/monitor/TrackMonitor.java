/*
 * Fetches a GPS device's location history between two time strings from the monitor servlet and
 * parses the XML reply into LocationInfo points with LocationXmlParser. Failures from the request,
 * the parser or I/O all reach the caller as EZGPSException.
 */
package com.galvovex.ezlbs.ezgps.monitor;

import android.content.Context;

import com.galvovex.ezlbs.ezgps.Constant;
import com.galvovex.ezlbs.ezgps.EZGPSException;
import com.galvovex.ezlbs.ezgps.HttpUtil;
import com.galvovex.ezlbs.ezgps.util.LocationXmlParser;
import com.galvovex.ezlbs.ezgps.entity.LocationInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xmlpull.v1.XmlPullParserException;

public class TrackMonitor {
	private String serverUrl;

	public TrackMonitor() {
		super();
		this.serverUrl = Constant.URL_SERVER_GPS + Constant.SERVLET_MONITOR; 
	}
	
	public List<LocationInfo> getTrackInfo(Context context, String gpsid,
			String fromtime, String totime) throws EZGPSException {

		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(Constant.METHOD_KEY, Constant.METHOD_QUERYGPSHIS));
		params.add(new BasicNameValuePair("gpsid", gpsid));
		params.add(new BasicNameValuePair("fromtime", fromtime));
		params.add(new BasicNameValuePair("totime", totime));
		try {
			InputStream is = HttpUtil.doRequest(context, serverUrl, "UTF-8",
					params);
			// A null stream from HttpUtil.doRequest is treated as no usable data and reported as
			// an EZGPSException rather than handed to the parser.
			if (is == null)
				throw new EZGPSException("未请求到有效的数据");
			return LocationXmlParser.getlocationPoint(is);
		} catch (EZGPSException e) {
			throw e;
		} catch (XmlPullParserException e) {
			throw new EZGPSException(e);
		} catch (IOException e) {
			throw new EZGPSException(e);
		}
	}
}
