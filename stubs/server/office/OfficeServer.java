// Stand-in for the office-automation server the app calls: login, sessions, user info and task lists, in memory.
package office;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The app sends every call to SERVER_4G_URL (/mobile4g) with one parameter, target: the Base64 of
 * "path?k=v&...". This server decodes it and answers by path, from the users, units and tasks of
 * office-data.json (beside this file) and from what earlier requests changed (sessions).
 * <ul>
 * <li>mobile/login (loginname, password): {data:{data:{m_sessionid}}}, or {data:{success:false,msg}}.</li>
 * <li>mobile/getUserInfo (m_sessionid), the path SERVER_LOGIN_URL_4G names: {data:{data:{userID,...}}}.</li>
 * <li>tjjhpagetasks (m_sessionid, typeid, page, rows): the session user's tasks of those types.</li>
 * <li>bizdata.do method=querybizdata4view (m_sessionid, bizid, sort, order, page, rows): the session user's documents
 * of business bizid in "bizdocs" (1 sent, 2 received).</li>
 * <li>tjjh/bh/getBhPageForPhone (loginname, signstatus, page, rows): the memos sent to that user, by received state;
 * memo/receive (m_sessionid, id): the user's receipt of memo id, which receives it.</li>
 * <li>GET /version (NEW_ANDROID_VER): the latest release's version name, as plain text.</li>
 * <li>POST /zt6/mobile/login, JSON {userId,password}: {code:0,result:{userName}} or {code:1,msg}.</li>
 * </ul>
 * Start: OfficeServer.start() (port 18080), or main [dataFile].
 */
public class OfficeServer {

	public static final int PORT = 18080;
	public static final String DATA_FILE = "stubs/server/office/office-data.json";
	/** Kept in the system properties, so a second class loader (another Robolectric sandbox) sees it. */
	private static final String RUNNING = "office.server";

	private final JsonObject data;
	/** session id to login name */
	private final Map<String, String> sessions = new ConcurrentHashMap<>();
	private final Gson gson = new GsonBuilder().serializeNulls().create();

	public OfficeServer(JsonObject data) {
		this.data = data;
	}

	/** Starts the server on 127.0.0.1:18080 with DATA_FILE, once per JVM. */
	public static synchronized void start() throws IOException {
		if (System.getProperties().get(RUNNING) == null) {
			System.getProperties().put(RUNNING, load(DATA_FILE).listen(PORT));
		}
	}

	public static void main(String[] args) throws IOException {
		load(args.length > 0 ? args[0] : DATA_FILE).listen(PORT);
		System.out.println("office server on 127.0.0.1:" + PORT);
	}

	public static OfficeServer load(String file) throws IOException {
		try (Reader in = Files.newBufferedReader(Paths.get(file), StandardCharsets.UTF_8)) {
			return new OfficeServer(JsonParser.parseReader(in).getAsJsonObject());
		}
	}

	public HttpServer listen(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/", this::handle);
		server.start();
		return server;
	}

	private void handle(HttpExchange ex) throws IOException {
		byte[] body = readAll(ex.getRequestBody());
		Map<String, String> params = new HashMap<>();
		parseForm(ex.getRequestURI().getRawQuery(), params);
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(new String(body, StandardCharsets.UTF_8), params);
		}
		String path = ex.getRequestURI().getPath();
		Object answer;
		try {
			if (path.equals("/mobile4g") && params.containsKey("target")) {
				Map<String, String> targetParams = new HashMap<>();
				String target = decodeTarget(params.get("target"), targetParams);
				answer = dispatch(target, targetParams);
			} else if (path.equals("/version")) {
				answer = data.get("version").getAsString();
			} else if (path.equals("/zt6/mobile/login")) {
				answer = jsonLogin(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
			} else {
				answer = null;
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			answer = null;
		}
		byte[] out = (answer == null ? "{\"statusCode\":404,\"data\":null}"
				: answer instanceof String ? (String) answer : gson.toJson(answer))
				.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		ex.sendResponseHeaders(answer == null ? 404 : 200, out.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(out);
		}
	}

	/**
	 * "path?k=v&..." from Base64 (NO_WRAP in the query or line-wrapped in a form body); each value
	 * URL-decoded once, the first "=" splitting name from value. Returns the path without a leading "/".
	 */
	static String decodeTarget(String target, Map<String, String> params) {
		String b64 = target.replace(' ', '+').replaceAll("\\s", "");
		String text = new String(Base64.getDecoder().decode(b64), StandardCharsets.UTF_8);
		int q = text.indexOf('?');
		String path = q < 0 ? text : text.substring(0, q);
		if (q >= 0) {
			for (String pair : text.substring(q + 1).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), urlDecode(pair.substring(eq + 1)));
				}
			}
		}
		return path.startsWith("/") ? path.substring(1) : path;
	}

	private Object dispatch(String path, Map<String, String> p) {
		switch (path) {
			case "mobile/login":
				return login(p.get("loginname"), p.get("password"));
			case "mobile/getUserInfo":
				return userInfo(p.get("m_sessionid"));
			case "tjjhpagetasks":
				return pageTasks(p);
			case "bizdata.do":
				return bizdata(p);
			case "tjjh/bh/getBhPageForPhone":
				return memoPage(p);
			case "memo/receive":
				return receiveMemo(p);
			default:
				return null;
		}
	}

	private JsonObject login(String loginName, String password) {
		JsonObject user = user(loginName);
		JsonObject inner = new JsonObject();
		if (user == null || !user.get("password").getAsString().equals(password)) {
			inner.addProperty("success", false);
			inner.addProperty("msg", user == null ? "用户不存在" : "密码错误");
			return envelope(inner);
		}
		String session = UUID.randomUUID().toString().replace("-", "");
		sessions.put(session, loginName);
		JsonObject sessionData = new JsonObject();
		sessionData.addProperty("m_sessionid", session);
		inner.addProperty("success", true);
		inner.add("data", sessionData);
		return envelope(inner);
	}

	/** The user of the session with its unit, the unit above it and the area (the top unit). */
	private JsonObject userInfo(String session) {
		String loginName = session == null ? null : sessions.get(session);
		if (loginName == null) {
			JsonObject none = new JsonObject();
			none.addProperty("statusCode", 401);
			none.add("data", null);
			return none;
		}
		JsonObject user = user(loginName);
		JsonObject info = new JsonObject();
		info.addProperty("userID", user.get("userID").getAsInt());
		info.addProperty("userName", user.get("userName").getAsString());
		info.addProperty("loginName", loginName);
		JsonObject unit = unit(user.get("unitId").getAsInt());
		info.add("myUnit", group(unit));
		JsonObject upper = unit.has("fid") ? unit(unit.get("fid").getAsInt()) : null;
		if (upper != null) {
			info.add("mySurpiror", group(upper));
		}
		JsonObject area = unit;
		while (area.has("fid") && unit(area.get("fid").getAsInt()) != null) {
			area = unit(area.get("fid").getAsInt());
		}
		info.add("myArea", group(area));
		JsonObject entity = new JsonObject();
		entity.addProperty("statusCode", 200);
		entity.add("data", info);
		return envelope(entity);
	}

	/** The session user's tasks whose typeid is in the comma list, page by page (page from 1). */
	private JsonObject pageTasks(Map<String, String> p) {
		String loginName = sessions.get(String.valueOf(p.get("m_sessionid")));
		if (loginName == null) {
			return null;
		}
		List<String> types = Arrays.asList(String.valueOf(p.get("typeid")).split(","));
		JsonArray mine = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			JsonObject task = e.getAsJsonObject();
			if (task.get("owner").getAsString().equals(loginName) && types.contains(task.get("typeid").getAsString())) {
				mine.add(task);
			}
		}
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		int rows = Integer.parseInt(p.getOrDefault("rows", "10"));
		JsonArray slice = new JsonArray();
		for (int i = (page - 1) * rows; i < Math.min(mine.size(), page * rows); i++) {
			slice.add(mine.get(i));
		}
		JsonObject list = new JsonObject();
		list.addProperty("total", mine.size());
		list.add("rows", slice);
		return envelope(list);
	}

	/** LoginManager's JSON login: {userId,password} gives code 0 with the user's name, else code 1. */
	private JsonObject jsonLogin(JsonObject request) {
		String loginName = request.has("userId") ? request.get("userId").getAsString() : null;
		JsonObject user = user(loginName);
		JsonObject answer = new JsonObject();
		if (user != null && request.has("password") && user.get("password").getAsString().equals(request.get("password").getAsString())) {
			JsonObject result = new JsonObject();
			result.addProperty("userName", user.get("userName").getAsString());
			answer.addProperty("code", 0);
			answer.addProperty("msg", "");
			answer.add("result", result);
		} else {
			answer.addProperty("code", 1);
			answer.addProperty("msg", user == null ? "用户不存在" : "密码错误");
		}
		return answer;
	}

	private JsonObject user(String loginName) {
		for (JsonElement e : data.getAsJsonArray("users")) {
			if (e.getAsJsonObject().get("loginName").getAsString().equals(loginName)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private JsonObject unit(int id) {
		for (JsonElement e : data.getAsJsonArray("units")) {
			if (e.getAsJsonObject().get("id").getAsInt() == id) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static JsonObject group(JsonObject unit) {
		JsonObject g = new JsonObject();
		g.addProperty("id", unit.get("id").getAsInt());
		g.addProperty("groupName", unit.get("name").getAsString());
		g.addProperty("fatherId", unit.has("fid") ? unit.get("fid").getAsInt() : 0);
		return g;
	}

	private static JsonObject envelope(JsonElement data) {
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", 200);
		o.add("data", data);
		return o;
	}

	private static void parseForm(String form, Map<String, String> params) {
		if (form == null || form.isEmpty()) {
			return;
		}
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				params.put(urlDecode(pair.substring(0, eq)), urlDecode(pair.substring(eq + 1)));
			}
		}
	}

	private static String urlDecode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | IOException e) {
			return s;
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) != -1) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}

	// ---- Jobs 2-4: sent and received lists (bizdata.do method=querybizdata4view), memos and a memo's detail ----

	/** Memo and login name of a memo the receiver has received (opened), to the time it was received. */
	private final Map<String, String> signedMemos = new ConcurrentHashMap<>();

	private Object bizdata(Map<String, String> p) {
		switch (String.valueOf(p.get("method"))) {
			case "querybizdata4view":
				return queryBizData4View(p);
			default:
				return null;
		}
	}

	/**
	 * The session user's documents of business bizid from "bizdocs" (the sent documents they drafted, the
	 * received ones they registered), ordered by the field sort in order asc|desc, page by page (page from 1).
	 */
	private JsonObject queryBizData4View(Map<String, String> p) {
		String loginName = sessions.get(String.valueOf(p.get("m_sessionid")));
		if (loginName == null) {
			return null;
		}
		List<JsonObject> mine = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("bizdocs")) {
			JsonObject doc = e.getAsJsonObject();
			if (doc.get("bizid").getAsString().equals(p.get("bizid")) && doc.get("creator").getAsString().equals(loginName)) {
				mine.add(doc);
			}
		}
		String sort = p.get("sort");
		if (sort != null) {
			Comparator<JsonObject> bySort = Comparator.comparing(doc -> doc.has(sort) ? doc.get(sort).getAsString() : "",
					(a, b) -> a.matches("-?\\d+") && b.matches("-?\\d+") ? Long.compare(Long.parseLong(a), Long.parseLong(b)) : a.compareTo(b));
			mine.sort("desc".equalsIgnoreCase(p.get("order")) ? bySort.reversed() : bySort);
		}
		return envelope(page(mine, p));
	}

	/** The memos sent to loginname, newest first as stored; signstatus 0 keeps those not yet received, 1 the received. */
	private JsonObject memoPage(Map<String, String> p) {
		String loginName = p.get("loginname");
		List<JsonObject> rows = new ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("memos")) {
			JsonObject memo = e.getAsJsonObject();
			if (!memo.getAsJsonArray("receivers").contains(new JsonPrimitive(String.valueOf(loginName)))) {
				continue;
			}
			boolean signed = signedMemos.containsKey(memo.get("id").getAsString() + "/" + loginName);
			if (p.get("signstatus") != null && !p.get("signstatus").equals(signed ? "1" : "0")) {
				continue;
			}
			JsonObject sender = user(memo.get("senderid").getAsString());
			JsonObject row = new JsonObject();
			row.add("id", memo.get("id"));
			row.add("sid", memo.get("id"));
			row.add("title", memo.get("title"));
			row.add("senderid", memo.get("senderid"));
			row.add("sendername", sender.get("userName"));
			row.add("unitid", sender.get("unitId"));
			row.add("unitname", unit(sender.get("unitId").getAsInt()).get("name"));
			row.add("createtime_str", memo.get("createtime"));
			row.addProperty("signstatus", signed ? "1" : "0");
			row.addProperty("signstatus_name", signed ? "已签收" : "未签收");
			rows.add(row);
		}
		return envelope(page(rows, p));
	}

	/** The session user's receipt of memo id with the memo and its files; opening it receives (signs) it. */
	private JsonObject receiveMemo(Map<String, String> p) {
		String loginName = sessions.get(String.valueOf(p.get("m_sessionid")));
		JsonObject memo = null;
		for (JsonElement e : data.getAsJsonArray("memos")) {
			if (e.getAsJsonObject().get("id").getAsString().equals(p.get("id"))) {
				memo = e.getAsJsonObject();
			}
		}
		if (loginName == null || memo == null || !memo.getAsJsonArray("receivers").contains(new JsonPrimitive(loginName))) {
			return null;
		}
		String signtime = signedMemos.computeIfAbsent(memo.get("id").getAsString() + "/" + loginName,
				k -> new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
		JsonObject sender = user(memo.get("senderid").getAsString());
		JsonObject sendmemo = new JsonObject();
		sendmemo.add("id", memo.get("id"));
		sendmemo.add("unitid", sender.get("unitId"));
		sendmemo.add("unitname", unit(sender.get("unitId").getAsInt()).get("name"));
		sendmemo.add("title", memo.get("title"));
		sendmemo.addProperty("sendtime", memo.get("createtime").getAsString().substring(0, 10));
		sendmemo.add("sendername", sender.get("userName"));
		sendmemo.add("senderid", memo.get("senderid"));
		sendmemo.add("content", memo.get("content"));
		sendmemo.add("createtime", memo.get("createtime"));
		sendmemo.add("list", memo.has("list") ? memo.get("list") : new JsonArray());
		JsonObject user = user(loginName);
		JsonObject receipt = new JsonObject();
		receipt.add("id", memo.get("id"));
		receipt.add("sid", memo.get("id"));
		receipt.add("unitid", user.get("unitId"));
		receipt.add("receivetime", memo.get("createtime"));
		receipt.addProperty("receiverid", loginName);
		receipt.add("receivername", user.get("userName"));
		receipt.add("revUnitName", unit(user.get("unitId").getAsInt()).get("name"));
		receipt.addProperty("signstatus", "1");
		receipt.addProperty("signtime", signtime);
		receipt.add("createtime", memo.get("createtime"));
		receipt.add("sendmemo", sendmemo);
		return envelope(receipt);
	}

	/** {total, rows} of page p.page (from 1) of p.rows rows. */
	private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		int rows = Integer.parseInt(p.getOrDefault("rows", "10"));
		JsonArray slice = new JsonArray();
		for (int i = Math.max(0, (page - 1) * rows); i < Math.min(all.size(), page * rows); i++) {
			slice.add(all.get(i));
		}
		JsonObject list = new JsonObject();
		list.addProperty("total", all.size());
		list.add("rows", slice);
		return list;
	}
}
