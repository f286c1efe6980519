// Stand-in for the LBS / ezgps server: GetLocation, LbsManagerServlet and monitorServlet over HTTP on 127.0.0.1; positions from the table in lbs-data.txt, shared positions kept in memory.
package lbs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class LbsServer {
	public static final File DATA = new File("stubs/server/lbs/lbs-data.txt");

	/** A known place: cell or access point, or a shared position. */
	public static final class Point {
		public String id;
		public double x, y;
		public int speed, dir;
		public long time;
	}

	private final HttpServer http;
	private final Map<String, String[]> cells = new HashMap<>();
	private final Map<String, String[]> aps = new HashMap<>();
	private final Map<String, String[]> strategies = new HashMap<>();
	private final Map<String, String> users = new HashMap<>();
	/** Shared positions per device, in arrival order. */
	public final Map<String, List<Point>> tracks = new ConcurrentHashMap<>();
	public final Map<String, String> tokens = new ConcurrentHashMap<>();

	public LbsServer(int port) throws IOException {
		for (String line : Files.readAllLines(DATA.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("cell")) cells.put(f[1] + ":" + f[2] + ":" + f[3], new String[] {f[4], f[5], f[6], f[7]});
			else if (f[0].equals("wifi")) aps.put(f[1].toLowerCase(), new String[] {f[2], f[3], f[4], f[5]});
			else if (f[0].equals("strategy")) strategies.put(f[1], f);
			else if (f[0].equals("user")) users.put(f[1], f[2]);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/lbs/", this::handle);
		http.start();
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/lbs/";
	}

	public void stop() {
		http.stop(0);
	}

	static String fmt(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	static long parse(String time) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
		} catch (Exception e) {
			return -1;
		}
	}

	private void handle(HttpExchange ex) throws IOException {
		Map<String, String> form = new HashMap<>();
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : body.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
		}
		String path = ex.getRequestURI().getPath();
		String type = "application/json;charset=UTF-8";
		String reply;
		try {
			if (path.endsWith("/GetLocation")) reply = getLocation(JsonParser.parseString(form.get("json")).getAsJsonObject()).toString();
			else if (path.endsWith("/LbsManagerServlet")) reply = manager(form).toString();
			else if (path.endsWith("/monitorServlet")) {
				reply = history(form.get("gpsid"), parse(form.get("fromtime")), parse(form.get("totime")));
				type = "text/xml;charset=UTF-8";
			} else reply = null;
		} catch (RuntimeException e) {
			JsonObject bad = new JsonObject();
			bad.addProperty("result", 1);
			bad.addProperty("code", "1");
			bad.addProperty("error", "bad request: " + e);
			reply = bad.toString();
		}
		byte[] out = (reply == null ? "not found" : reply).getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(reply == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/** GPS passes through; WiFi and cell give the signal-weighted mean of the known stations heard. */
	private JsonObject getLocation(JsonObject req) {
		int source = req.get("source").getAsInt();
		double x = 0, y = 0, r = 0, sum = 0, best = 0;
		int speed = 0, dir = 0;
		String address = "";
		if (source == 0) {
			JsonObject d = req.getAsJsonObject("data");
			x = d.get("x").getAsDouble();
			y = d.get("y").getAsDouble();
			speed = d.get("speed").getAsInt();
			dir = d.get("dir").getAsInt();
			r = 10;
			sum = 1;
		} else {
			for (JsonElement e : req.getAsJsonArray("data")) {
				JsonObject o = e.getAsJsonObject();
				String[] known = source == 1 ? aps.get(o.get("mac").getAsString().toLowerCase())
						: cells.get(o.get("mnc").getAsInt() + ":" + o.get("lac").getAsInt() + ":" + o.get("cid").getAsInt());
				if (known == null) continue;
				double w = source == 1 ? Math.max(1, 100 + o.get("dbm").getAsInt()) : Math.max(1, o.get("bsss").getAsInt());
				x += w * Double.parseDouble(known[0]);
				y += w * Double.parseDouble(known[1]);
				r += w * Double.parseDouble(known[2]);
				sum += w;
				if (w > best) {
					best = w;
					address = known[3];
				}
			}
		}
		JsonObject reply = new JsonObject();
		if (sum == 0) {
			reply.addProperty("result", 1);
			reply.addProperty("error", "no known station");
			return reply;
		}
		double[] p = {x / sum, y / sum};
		if (req.get("rectify").getAsBoolean()) p = wgsToGcj(p[0], p[1]);
		long now = System.currentTimeMillis();
		if (req.get("share").getAsBoolean()) record(req.get("deviceId").getAsString(), p[0], p[1], speed, dir, now);
		JsonObject data = new JsonObject();
		JsonObject point = new JsonObject();
		point.addProperty("x", String.valueOf(p[0]));
		point.addProperty("y", String.valueOf(p[1]));
		data.addProperty("x", String.valueOf(p[0]));
		data.addProperty("y", String.valueOf(p[1]));
		data.add("point", point);
		data.addProperty("time", fmt(now));
		data.addProperty("precesion", r / sum);
		data.addProperty("address", address);
		data.addProperty("dir", dir);
		data.addProperty("speed", speed);
		reply.addProperty("result", 0);
		reply.add("data", data);
		return reply;
	}

	private Point record(String id, double x, double y, int speed, int dir, long time) {
		Point p = new Point();
		p.id = id;
		p.x = x;
		p.y = y;
		p.speed = speed;
		p.dir = dir;
		p.time = time;
		tracks.computeIfAbsent(id, k -> new CopyOnWriteArrayList<>()).add(p);
		return p;
	}

	private static JsonObject json(Point p) {
		JsonObject o = new JsonObject();
		o.addProperty("id", p.id);
		o.addProperty("x", p.x);
		o.addProperty("y", p.y);
		o.addProperty("speed", p.speed);
		o.addProperty("dir", p.dir);
		o.addProperty("lastUpdate", fmt(p.time));
		return o;
	}

	private Point latest(String id) {
		List<Point> t = tracks.get(id);
		return t == null || t.isEmpty() ? null : t.get(t.size() - 1);
	}

	private JsonObject manager(Map<String, String> form) {
		JsonObject reply = new JsonObject();
		String method = String.valueOf(form.get("method"));
		JsonElement result = null;
		String error = null;
		switch (method) {
		case "uploadLocationInfo": {
			JsonObject o = JsonParser.parseString(form.get("locationJson")).getAsJsonObject();
			if (!o.has("id")) {
				error = "缺少设备号";
				break;
			}
			long t = o.has("lastUpdate") ? parse(o.get("lastUpdate").getAsString()) : -1;
			String id = o.get("id").getAsString();
			record(id, o.get("x").getAsDouble(), o.get("y").getAsDouble(), o.has("speed") ? o.get("speed").getAsInt() : 0,
					o.has("dir") ? o.get("dir").getAsInt() : 0, t == -1 ? System.currentTimeMillis() : t);
			result = new com.google.gson.JsonPrimitive(String.valueOf(tracks.get(id).size()));
			break;
		}
		case "getSettings":
		case "getSettingById": {
			String[] s = strategies.containsKey(form.get("id")) ? strategies.get(form.get("id")) : strategies.get("*");
			if (s == null) {
				error = "未配置策略";
				break;
			}
			String day = fmt(System.currentTimeMillis()).substring(0, 11);
			JsonObject o = new JsonObject();
			o.addProperty("startTime", day + s[2] + ":00");
			o.addProperty("stopTime", day + s[3] + ":00");
			o.addProperty("freq", Integer.parseInt(s[4]));
			o.addProperty("type", Integer.parseInt(s[5]));
			o.addProperty(method.equals("getSettings") ? "cache" : "isCache", Boolean.parseBoolean(s[6]));
			o.addProperty("cacheCount", Long.parseLong(s[7]));
			o.addProperty("cacheFreq", Long.parseLong(s[8]));
			o.addProperty("isCompress", Boolean.parseBoolean(s[9]));
			o.addProperty("intervalCount", Integer.parseInt(s[10]));
			o.addProperty("intervalTime", Long.parseLong(s[11]));
			o.addProperty("isShare", Boolean.parseBoolean(s[12]));
			o.addProperty("isRectify", Boolean.parseBoolean(s[13]));
			if (method.equals("getSettingById")) result = o;
			else {
				JsonArray a = new JsonArray();
				a.add(o);
				result = a;
			}
			break;
		}
		case "validateUser": {
			String pwd = users.get(form.get("user"));
			if (pwd == null || !pwd.equals(form.get("pwd"))) {
				error = "用户名或密码错误";
				break;
			}
			String token = UUID.randomUUID().toString();
			tokens.put(token, form.get("user"));
			JsonObject o = new JsonObject();
			o.addProperty("token", token);
			result = o;
			break;
		}
		case "getLocationByDeviceId": {
			Point p = latest(form.get("id"));
			if (p == null) error = "无该设备位置";
			else result = json(p);
			break;
		}
		case "getLocationByRect": {
			String[] geo = new Gson().fromJson(form.get("geo"), String[].class);
			String[] ll = geo[0].split(","), ur = geo[1].split(",");
			JsonArray a = new JsonArray();
			for (String id : tracks.keySet()) {
				Point p = latest(id);
				if (p.x >= Double.parseDouble(ll[0]) && p.x <= Double.parseDouble(ur[0])
						&& p.y >= Double.parseDouble(ll[1]) && p.y <= Double.parseDouble(ur[1])) a.add(json(p));
			}
			result = a;
			break;
		}
		case "getLocationByTrack": {
			JsonArray track = JsonParser.parseString(form.get("track")).getAsJsonArray();
			JsonArray a = new JsonArray();
			for (Point p : tracks.getOrDefault(track.get(0).getAsString(), new ArrayList<>())) {
				if (p.time >= track.get(1).getAsLong() && p.time <= track.get(2).getAsLong()) a.add(json(p));
			}
			result = a;
			break;
		}
		default:
			error = "未知方法 " + method;
		}
		reply.addProperty("code", error == null ? "0" : "1");
		if (error != null) reply.addProperty("error", error);
		else reply.add("result", result);
		return reply;
	}

	/** QueryGPSHis: the device's points between the two times, as MobilePos elements (x, y, time in that order). */
	private String history(String gpsId, long from, long to) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><MobilePosList>");
		for (Point p : tracks.getOrDefault(gpsId, new ArrayList<>())) {
			if (p.time >= from && p.time <= to) {
				sb.append("<MobilePos x=\"").append(p.x).append("\" y=\"").append(p.y).append("\" time=\"").append(fmt(p.time)).append("\"/>");
			}
		}
		return sb.append("</MobilePosList>").toString();
	}

	/** Rectify (纠偏): the published WGS-84 to GCJ-02 offset. */
	static double[] wgsToGcj(double lon, double lat) {
		double a = 6378245.0, ee = 0.00669342162296594323, x = lon - 105.0, y = lat - 35.0;
		double dLat = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(y * Math.PI) + 40.0 * Math.sin(y / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (160.0 * Math.sin(y / 12.0 * Math.PI) + 320 * Math.sin(y * Math.PI / 30.0)) * 2.0 / 3.0;
		double dLon = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x))
				+ (20.0 * Math.sin(6.0 * x * Math.PI) + 20.0 * Math.sin(2.0 * x * Math.PI)) * 2.0 / 3.0
				+ (20.0 * Math.sin(x * Math.PI) + 40.0 * Math.sin(x / 3.0 * Math.PI)) * 2.0 / 3.0
				+ (150.0 * Math.sin(x / 12.0 * Math.PI) + 300.0 * Math.sin(x / 30.0 * Math.PI)) * 2.0 / 3.0;
		double radLat = lat / 180.0 * Math.PI, magic = 1 - ee * Math.sin(radLat) * Math.sin(radLat), sq = Math.sqrt(magic);
		dLat = (dLat * 180.0) / ((a * (1 - ee)) / (magic * sq) * Math.PI);
		dLon = (dLon * 180.0) / (a / sq * Math.cos(radLat) * Math.PI);
		return new double[] {lon + dLon, lat + dLat};
	}
}
