// Stand-in for the analytics server: receives device-info, crash and log files as multipart uploads, in memory.
package analytics;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import office.OfficeServer;

/**
 * POST /analytics/infoCollect/{deviceInfoFileUpload,crashFileUpload,logFileUpload}.action,
 * multipart/form-data with the file part "myfile" and the text part "myfileFileName"; the log
 * upload also carries deviceId, packageName, versionName, versionCode in the query. Each upload is
 * kept; the reply is {"code":"0","received":n}, or 400 {"code":"1"} without a file part.
 * ANALYTICS_SERVER_URL is on 127.0.0.1:18080, so this mounts itself on the office server stand-in
 * that listens there (started if it is not running).
 */
public class AnalyticsServer {
	public static final String PATH = "/analytics/infoCollect/";

	/** One received upload: kind (e.g. "crashFileUpload"), file name, file text, query. */
	public static class Upload {
		public String kind;
		public String fileName;
		public String content;
		public String query;
	}

	public final List<Upload> uploads = new ArrayList<>();
	private HttpServer server;

	public AnalyticsServer mount() throws IOException {
		OfficeServer.start();
		// OfficeServer keeps its running HttpServer under this system property.
		server = (HttpServer) System.getProperties().get("office.server");
		try {
			server.removeContext(PATH);
		} catch (IllegalArgumentException notMounted) {
		}
		server.createContext(PATH, this::handle);
		return this;
	}

	public void unmount() {
		server.removeContext(PATH);
	}

	private void handle(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(buf);
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Map<String, String[]> parts = parse(buf.toString(StandardCharsets.ISO_8859_1), type.substring(type.indexOf("boundary=") + 9));
		JSONObject reply = new JSONObject();
		int status = 200;
		if (parts.containsKey("myfile")) {
			Upload u = new Upload();
			String path = ex.getRequestURI().getPath();
			u.kind = path.substring(PATH.length(), path.lastIndexOf('.'));
			u.fileName = parts.containsKey("myfileFileName") ? parts.get("myfileFileName")[1] : parts.get("myfile")[0];
			u.content = parts.get("myfile")[1];
			u.query = ex.getRequestURI().getQuery();
			synchronized (uploads) {
				uploads.add(u);
				reply.put("received", uploads.size());
			}
			reply.put("code", "0");
		} else {
			status = 400;
			reply.put("code", "1");
		}
		byte[] out = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(status, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** name to {filename, content as UTF-8 text}; the body is given as ISO-8859-1 so bytes stay whole. */
	private static Map<String, String[]> parse(String body, String boundary) {
		Map<String, String[]> parts = new HashMap<>();
		for (String part : body.split("--" + boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0) continue;
			String headers = part.substring(0, head);
			String name = attr(headers, "name");
			if (name == null) continue;
			String content = part.substring(head + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
			parts.put(name, new String[] {attr(headers, "filename"), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8)});
		}
		return parts;
	}

	private static String attr(String headers, String key) {
		int i = headers.indexOf("; " + key + "=\"");
		if (i < 0) return null;
		i += key.length() + 4;
		return headers.substring(i, headers.indexOf('"', i));
	}
}
