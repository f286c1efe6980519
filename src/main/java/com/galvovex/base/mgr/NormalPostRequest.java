package com.galvovex.base.mgr;

import android.net.Uri;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A form request whose reply is a JSON object: POST sends the params as the body, GET in the URL.
 */
public class NormalPostRequest extends Request<JSONObject> {

	private final Map<String, String> params;
	private final Response.Listener<JSONObject> listener;

	public NormalPostRequest(int method, String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener, Map<String, String> params) {
		super(method, url, errorListener);
		this.listener = listener;
		this.params = params;
	}

	@Override
	protected Map<String, String> getParams() {
		return params;
	}

	@Override
	public String getUrl() {
		if (getMethod() != Method.GET || params == null) {
			return super.getUrl();
		}
		Uri.Builder url = Uri.parse(super.getUrl()).buildUpon();
		for (Map.Entry<String, String> param : params.entrySet()) {
			url.appendQueryParameter(param.getKey(), param.getValue());
		}
		return url.build().toString();
	}

	@Override
	protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
		try {
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
			return Response.success(new JSONObject(json), HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JSONException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(JSONObject response) {
		listener.onResponse(response);
	}
}
