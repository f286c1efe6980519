// Stand-in for xUtils 2 (com.lidroid.xutils): query and body parameters of one request.
package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	/** One body part: a text value, or a file with its MIME type. */
	public static class BodyPart {
		public final String name;
		public final String value;
		public final File file;
		public final String mimeType;

		BodyPart(String name, String value, File file, String mimeType) {
			this.name = name;
			this.value = value;
			this.file = file;
			this.mimeType = mimeType;
		}
	}

	private final List<NameValuePair> queryStringParams = new ArrayList<NameValuePair>();
	private final List<BodyPart> bodyParams = new ArrayList<BodyPart>();

	public void addQueryStringParameter(String name, String value) {
		queryStringParams.add(new BasicNameValuePair(name, value));
	}

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new BodyPart(name, value, null, null));
	}

	public void addBodyParameter(String name, File file) {
		addBodyParameter(name, file, "application/octet-stream");
	}

	public void addBodyParameter(String name, File file, String mimeType) {
		bodyParams.add(new BodyPart(name, null, file, mimeType));
	}

	public List<NameValuePair> getQueryStringParams() {
		return queryStringParams;
	}

	public List<BodyPart> getBodyParams() {
		return bodyParams;
	}
}
