// Stand-in for the MAM server (mobile app management): app inventory and usage reports, in memory.
package mam;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * POST /client/deviceapp.do: body is the URL-encoded JSON array of apps; version -1 removes an app.
 * GET /client/deviceapp.do[?packageName=p]: the stored apps. POST /client/usage.do: raw JSON array
 * of usage spans. Replies are JSON with a string "code" ("0" ok, "1" bad request).
 */
public class MamServer {
	/** packageName to versionCode of the apps the device has reported. */
	public final Map<String, Integer> apps = new TreeMap<>();
	/** Every usage span received, in order. */
	public final List<JSONObject> usage = new ArrayList<>();
	private HttpServer server;

	public MamServer start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/client/deviceapp.do", this::deviceApp);
		server.createContext("/client/usage.do", this::usage);
		server.start();
		return this;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void deviceApp(HttpExchange ex) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			if ("POST".equals(ex.getRequestMethod())) {
				JSONArray list = JSON.parseArray(URLDecoder.decode(body(ex), "UTF-8"));
				for (int i = 0; i < list.size(); i++) {
					JSONObject app = list.getJSONObject(i);
					if (app.getIntValue("versionCode") < 0) apps.remove(app.getString("packageName"));
					else apps.put(app.getString("packageName"), app.getIntValue("versionCode"));
				}
				reply.put("count", list.size());
			} else {
				String query = ex.getRequestURI().getRawQuery();
				String only = query != null && query.startsWith("packageName=") ? URLDecoder.decode(query.substring(12), "UTF-8") : null;
				JSONArray list = new JSONArray();
				for (Map.Entry<String, Integer> e : apps.entrySet()) {
					if (only != null && !only.equals(e.getKey())) continue;
					JSONObject app = new JSONObject();
					app.put("packageName", e.getKey());
					app.put("versionCode", e.getValue());
					list.add(app);
				}
				reply.put("apps", list);
			}
			reply.put("code", "0");
		} catch (RuntimeException e) {
			reply.put("code", "1");
			reply.put("msg", String.valueOf(e.getMessage()));
		}
		send(ex, reply);
	}

	private synchronized void usage(HttpExchange ex) throws IOException {
		JSONObject reply = new JSONObject();
		try {
			JSONArray list = JSON.parseArray(body(ex));
			long seconds = 0;
			for (int i = 0; i < list.size(); i++) {
				usage.add(list.getJSONObject(i));
				seconds += Long.parseLong(list.getJSONObject(i).getString("length"));
			}
			reply.put("code", "0");
			reply.put("seconds", seconds);
		} catch (RuntimeException e) {
			reply.put("code", "1");
			reply.put("msg", String.valueOf(e.getMessage()));
		}
		send(ex, reply);
	}

	static String body(HttpExchange ex) throws IOException {
		InputStream in = ex.getRequestBody();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString(StandardCharsets.UTF_8);
	}

	static void send(HttpExchange ex, JSONObject reply) throws IOException {
		byte[] bytes = reply.toJSONString().getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
