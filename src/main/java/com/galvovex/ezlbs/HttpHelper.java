package com.galvovex.ezlbs;

import android.content.Context;

import com.galvovex.ezlbs.ezgps.EZGPSException;
import com.galvovex.ezlbs.ezgps.HttpUtil;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * <br><b>功能：</b>LBS 请求，与 ezgps 共用 HttpUtil<br>
 */
public class HttpHelper {
	/**
	 * @return 响应内容
	 * @throws EZLBSException 网络未连接或请求失败
	 */
	public static String postData(Context context, String serverUrl, String encode,
			List<NameValuePair> params) throws EZLBSException {
		try {
			return HttpUtil.postData(context, serverUrl, encode, params);
		} catch (EZGPSException e) {
			throw new EZLBSException(e.getMessage(), e);
		}
	}
}
