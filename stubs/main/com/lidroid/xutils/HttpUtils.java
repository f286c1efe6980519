// Stand-in for xUtils 2 (com.lidroid.xutils): HTTP over HttpURLConnection, synchronous or on a worker thread with callbacks on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpUtils {

	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
	private static final Handler MAIN = new Handler(Looper.getMainLooper());
	/** GET answers kept for the expiry the caller set: url -> {time, body}. */
	private static final Map<String, Object[]> CACHE = new HashMap<String, Object[]>();

	private int timeout = 15000;
	private String userAgent;
	private long cacheExpiry;
	private int retryCount;

	public HttpUtils() {
	}

	public HttpUtils(int connTimeout) {
		this.timeout = connTimeout;
	}

	public HttpUtils(String userAgent) {
		this.userAgent = userAgent;
	}

	public HttpUtils configCurrentHttpCacheExpiry(long expiryMillis) {
		this.cacheExpiry = expiryMillis;
		return this;
	}

	public HttpUtils configRequestRetryCount(int count) {
		this.retryCount = count;
		return this;
	}

	public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
		return new ResponseStream(execute(method, url, params, null, null), "UTF-8");
	}

	public <T> HttpHandler<T> send(final HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final HttpHandler<T> handler = new HttpHandler<T>();
		start(callBack);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					byte[] body = execute(method, url, params, handler, callBack);
					@SuppressWarnings("unchecked")
					T result = (T) new String(body, "UTF-8");
					success(handler, callBack, result);
				} catch (Exception e) {
					failure(handler, callBack, e);
				}
			}
		});
		return handler;
	}

	/**
	 * Saves the answer to target. autoResume asks for the rest of a partial file; autoRename renames
	 * the file to the name the server gives in Content-Disposition.
	 */
	public HttpHandler<File> download(final String url, final String target, final boolean autoResume,
			final boolean autoRename, final RequestCallBack<File> callBack) {
		final HttpHandler<File> handler = new HttpHandler<File>();
		start(callBack);
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				try {
					success(handler, callBack, download(url, new File(target), autoResume, autoRename, handler, callBack));
				} catch (Exception e) {
					failure(handler, callBack, e);
				}
			}
		});
		return handler;
	}

	private File download(String url, File file, boolean autoResume, boolean autoRename, HttpHandler<File> handler,
			RequestCallBack<File> callBack) throws IOException, HttpException {
		long have = autoResume && file.exists() ? file.length() : 0;
		HttpURLConnection conn = open(url, "GET");
		if (have > 0) {
			conn.setRequestProperty("Range", "bytes=" + have + "-");
		}
		int code = conn.getResponseCode();
		if (code >= 300) {
			throw new HttpException(code, conn.getResponseMessage());
		}
		boolean append = have > 0 && code == HttpURLConnection.HTTP_PARTIAL;
		if (!append) {
			have = 0;
		}
		File dir = file.getAbsoluteFile().getParentFile();
		if (dir != null) {
			dir.mkdirs();
		}
		long total = have + conn.getContentLength();
		InputStream in = conn.getInputStream();
		OutputStream out = new FileOutputStream(file, append);
		try {
			copy(in, out, have, total, false, handler, callBack);
		} finally {
			out.close();
			in.close();
			conn.disconnect();
		}
		String disposition = conn.getHeaderField("Content-Disposition");
		if (autoRename && disposition != null && disposition.contains("filename=")) {
			String name = disposition.substring(disposition.indexOf("filename=") + 9).replace("\"", "").trim();
			name = new File(URLDecoder.decode(name, "UTF-8")).getName();
			File renamed = new File(dir, name);
			if (name.length() > 0 && !renamed.exists() && file.renameTo(renamed)) {
				file = renamed;
			}
		}
		return file;
	}

	private byte[] execute(HttpMethod method, String url, RequestParams params, HttpHandler<?> handler,
			RequestCallBack<?> callBack) throws HttpException {
		String fullUrl = url;
		if (params != null && !params.getQueryStringParams().isEmpty()) {
			StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
			try {
				for (NameValuePair nv : params.getQueryStringParams()) {
					sb.append(URLEncoder.encode(nv.getName(), "UTF-8")).append('=')
							.append(nv.getValue() == null ? "" : URLEncoder.encode(nv.getValue(), "UTF-8")).append('&');
				}
			} catch (IOException e) {
				throw new HttpException(e);
			}
			fullUrl = sb.substring(0, sb.length() - 1);
		}
		boolean cached = method == HttpMethod.GET && cacheExpiry > 0;
		if (cached) {
			synchronized (CACHE) {
				Object[] hit = CACHE.get(fullUrl);
				if (hit != null && System.currentTimeMillis() - (Long) hit[0] < cacheExpiry) {
					return (byte[]) hit[1];
				}
			}
		}
		for (int attempt = 0; ; attempt++) {
			try {
				byte[] body = request(method, fullUrl, params, handler, callBack);
				if (cached) {
					synchronized (CACHE) {
						CACHE.put(fullUrl, new Object[]{System.currentTimeMillis(), body});
					}
				}
				return body;
			} catch (IOException e) {
				if (attempt >= retryCount || (handler != null && handler.isCancelled())) {
					throw new HttpException(e);
				}
			}
		}
	}

	private byte[] request(HttpMethod method, String url, RequestParams params, HttpHandler<?> handler,
			RequestCallBack<?> callBack) throws IOException, HttpException {
		HttpURLConnection conn = open(url, method.name());
		try {
			if (method == HttpMethod.POST && params != null && !params.getBodyParams().isEmpty()) {
				writeBody(conn, params, handler, callBack);
			}
			int code = conn.getResponseCode();
			if (code >= 300) {
				throw new HttpException(code, conn.getResponseMessage());
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, out, 0, conn.getContentLength(), false, handler, callBack);
			} finally {
				in.close();
			}
			return out.toByteArray();
		} finally {
			conn.disconnect();
		}
	}

	private HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(encodeUrl(url)).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setUseCaches(false);
		if (userAgent != null) {
			conn.setRequestProperty("User-Agent", userAgent);
		}
		return conn;
	}

	/**
	 * The URL as xUtils requests it: what a URI may not hold (non-ASCII, spaces, quotes, braces...)
	 * percent-encoded as UTF-8; valid characters and escapes already there are kept.
	 */
	private static String encodeUrl(String url) throws IOException {
		StringBuilder sb = new StringBuilder();
		for (byte b : url.getBytes("UTF-8")) {
			int c = b & 0xff;
			if (c > 0x20 && c < 0x7f && "\"<>\\^`{|}".indexOf(c) < 0) {
				sb.append((char) c);
			} else {
				sb.append('%').append(String.format("%02X", c));
			}
		}
		return sb.toString();
	}

	/** Text parts only: a form; any file: multipart/form-data. */
	private void writeBody(HttpURLConnection conn, RequestParams params, HttpHandler<?> handler,
			RequestCallBack<?> callBack) throws IOException, HttpException {
		conn.setDoOutput(true);
		boolean multipart = false;
		for (RequestParams.BodyPart part : params.getBodyParams()) {
			multipart |= part.file != null;
		}
		if (!multipart) {
			StringBuilder sb = new StringBuilder();
			for (RequestParams.BodyPart part : params.getBodyParams()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(part.name, "UTF-8")).append('=')
						.append(part.value == null ? "" : URLEncoder.encode(part.value, "UTF-8"));
			}
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(sb.toString().getBytes("UTF-8"));
			out.close();
			return;
		}
		String boundary = "----xutils" + System.nanoTime();
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		long total = 0;
		for (RequestParams.BodyPart part : params.getBodyParams()) {
			total += part.file != null ? part.file.length() : 0;
		}
		conn.setChunkedStreamingMode(8192);
		OutputStream out = conn.getOutputStream();
		long sent = 0;
		for (RequestParams.BodyPart part : params.getBodyParams()) {
			StringBuilder head = new StringBuilder("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"").append(part.name).append('"');
			if (part.file != null) {
				head.append("; filename=\"").append(part.file.getName()).append("\"\r\nContent-Type: ").append(part.mimeType);
			} else {
				head.append("\r\nContent-Type: text/plain; charset=UTF-8");
			}
			out.write(head.append("\r\n\r\n").toString().getBytes("UTF-8"));
			if (part.file != null) {
				InputStream in = new FileInputStream(part.file);
				try {
					sent = copy(in, out, sent, total, true, handler, callBack);
				} finally {
					in.close();
				}
			} else if (part.value != null) {
				out.write(part.value.getBytes("UTF-8"));
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
	}

	/** Copies and reports progress to the main thread at most every 200 ms, and once at the end. */
	private long copy(InputStream in, OutputStream out, long done, long total, boolean uploading, HttpHandler<?> handler,
			RequestCallBack<?> callBack) throws IOException {
		byte[] buf = new byte[8192];
		long last = 0;
		int n;
		while ((n = in.read(buf)) != -1) {
			if (handler != null && handler.isCancelled()) {
				throw new IOException("cancelled");
			}
			out.write(buf, 0, n);
			done += n;
			long now = System.currentTimeMillis();
			if (callBack != null && now - last >= 200) {
				last = now;
				loading(handler, callBack, total, done, uploading);
			}
		}
		if (callBack != null) {
			loading(handler, callBack, total, done, uploading);
		}
		return done;
	}

	private static void start(final RequestCallBack<?> callBack) {
		if (callBack != null) {
			MAIN.post(new Runnable() {
				@Override
				public void run() {
					callBack.onStart();
				}
			});
		}
	}

	private static void loading(final HttpHandler<?> handler, final RequestCallBack<?> callBack, final long total,
			final long current, final boolean uploading) {
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onLoading(total, current, uploading);
				}
			}
		});
	}

	private static <T> void success(final HttpHandler<T> handler, final RequestCallBack<T> callBack, final T result) {
		if (callBack == null) {
			return;
		}
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onSuccess(new ResponseInfo<T>(result));
				}
			}
		});
	}

	private static void failure(final HttpHandler<?> handler, final RequestCallBack<?> callBack, Exception e) {
		if (callBack == null) {
			return;
		}
		final HttpException error = e instanceof HttpException ? (HttpException) e : new HttpException(e);
		MAIN.post(new Runnable() {
			@Override
			public void run() {
				if (!handler.isCancelled()) {
					callBack.onFailure(error, error.getMessage());
				}
			}
		});
	}
}
