package com.galvovex.location.util;

import com.galvovex.ezlbs.ezgps.HttpUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.util.EntityUtils;

/**
 * 说明：以表单方式 POST 到 LBS 服务器，共用 HttpUtil 的 HttpClient。
 */
public class HttpClientManager {
	/**
	 * @return 响应内容；HTTP 状态不是 2xx 时返回 null
	 */
	public static String postData(String url, String encoding, List<NameValuePair> params)
			throws IOException {
		HttpPost post = new HttpPost(url);
		post.setEntity(new UrlEncodedFormEntity(params, encoding));
		HttpResponse response = HttpUtil.getHttpClient().execute(post);
		String body = EntityUtils.toString(response.getEntity(), encoding);
		int status = response.getStatusLine().getStatusCode();
		return status >= 200 && status < 300 ? body : null;
	}
}
