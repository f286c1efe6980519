// Stand-in for the office-automation server the app calls: login, sessions, user info and task lists, in memory.
package office;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import com.google.gson.JsonPrimitive;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;

/**
 * The app sends every call to SERVER_4G_URL (/mobile4g) with one parameter, target: the Base64 of
 * "path?k=v&...". This server decodes it and answers by path, from the users, units and tasks of
 * office-data.json (beside this file) and from what earlier requests changed (sessions).
 * <ul>
 * <li>mobile/login (loginname, password): {data:{data:{m_sessionid}}}, or {data:{success:false,msg}}.</li>
 * <li>mobile/getUserInfo (m_sessionid), the path SERVER_LOGIN_URL_4G names: {data:{data:{userID,...}}}.</li>
 * <li>tjjhpagetasks (m_sessionid, typeid, page, rows): the session user's tasks of those types.</li>
 * <li>GET /version (NEW_ANDROID_VER): the latest release's version name, as plain text.</li>
 * <li>POST /zt6/mobile/login, JSON {userId,password}: {code:0,result:{userName}} or {code:1,msg}.</li>
 * <li>bizdata.do method=querybizdata4view (m_sessionid, bizid, sort, order, page, rows): the session user's documents
 * of business bizid in "bizdocs" (1 sent, 2 received).</li>
 * <li>tjjh/bh/getBhPageForPhone (loginname, signstatus, page, rows): the memos sent to that user, by received state;
 * memo/receive (m_sessionid, id): the user's receipt of memo id, which receives it.</li>
 * </ul>
 * Start: OfficeServer.start() (port 18080), or main [dataFile].
 */
public class OfficeServer {

	public static final int PORT = 18080;
	public static final String DATA_FILE = "stubs/server/office/office-data.json";
	/** Kept in the system properties, so a second class loader (another Robolectric sandbox) sees it. */
	private static final String RUNNING = "office.server";

	private final JsonObject data;
	/** System property (shared by every test class loader) holding the raw query of the last mobile/login call. */
	public static final String LOGIN_QUERY = "office.server.loginQuery";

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
				if (target.equals("mobile/login")) {
					System.setProperty(LOGIN_QUERY, String.valueOf(ex.getRequestURI().getRawQuery()));
				}
				answer = dispatch(target, targetParams);
			} else if (path.equals("/version") && "POST".equals(ex.getRequestMethod())) {
				answer = publishRelease(new String(body, StandardCharsets.UTF_8).trim());
			} else if (path.startsWith("/apk/")) {
				apk(ex, path);
				return;
			} else if (path.equals("/version")) {
				answer = data.get("version").getAsString();
			} else if (path.equals("/fileup")) {
				answer = fileUp(params, type, body);
			} else if (path.equals("/filedown")) {
				fileDown(ex, params);
				return;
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
		if (path.startsWith("api/uim/units/groupsByFatherId2/")) {
			return contactUnits(path.substring(path.lastIndexOf('/') + 1), p);
		}
		switch (path) {
			case "mobile/login":
				return login(p.get("loginname"), p.get("password"));
			case "mobile/getUserInfo":
				return userInfo(p.get("m_sessionid"));
			case "tjjhpagetasks":
				return pageTasks(p);
			case "tjjh/askleave/getSpPage":
				return leavePage(p);
			case "tjjh/askleave/isThreeSpr":
				return leaveThreeLevel(p);
			case "tjjh/askleave/AskleaveSp":
				return leaveApprove(p);
			case "tjjh/askleave/getSpRec":
				return leaveLog(p);
			case "api/uim/groupusers2":
				return contactPeople(p, p.get("unitid"), null);
			case "api/uim/search/userInUnit2":
				return contactPeople(p, null, p.get("key"));
			case "api/uim/search/unitForTjjh2":
				return contactUnitSearch(p);
			case "unittree/getchildrens":
				return unitTree(p);
			case "msgcontent":
				return msgContent(p);
			case "wf/runtime/nextactivity":
				return nextActivity(p);
			case "tjjh/gw/getsendread.jsp":
				return sendRead(p);
			case "bizobjlog.do":
				return bizObjLog(p);
			case "bizdata.do":
				return bizdata(p);
			case "tjgh/meetingNoticeManage/enroll/user/list":
				return meetingEnrolls(p);
			case "tjgh/meetingNoticeManage/enroll/user/confirm":
				return confirmEnroll(p);
			case "tjjh/bh/getBhPageForPhone":
				return memoPage(p);
			case "memo/receive":
				return receiveMemo(p);
			case "uiframe.do":
				return uiFrame(p);
			case "wf/runtime/taskoperations":
				return taskOperations(p);
			case "gw/formex/listunits":
				return formUnits(p);
			case "gw/formex/queryForMobile":
				return formOpinions(p);
			case "mobile/fieldconfig":
				return fieldConfig(p);
			case "opinion/myopinions":
				return myOpinions(p);
			case "opinion/deletemyopinion":
				return deleteOpinion(p);
			case "opinion":
				return saveOpinion(p);
			case "opinion/listcustomopinions":
				return envelope(data.getAsJsonArray("customOpinions"));
			case "wf/runtime/endtask":
			case "wf/runtime/complete":
				return operate(path, p);
			default:
				return prefixed(path, p);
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
		return pageOfRows(mine, p);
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
		return find("users", "loginName", loginName);
	}

	private JsonObject unit(int id) {
		return find("units", "id", String.valueOf(id));
	}

	/** The row of the data list whose key has the value (compared as text), or null. */
	private JsonObject find(String list, String key, String value) {
		for (JsonElement e : data.getAsJsonArray(list)) {
			if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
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

	// ---- Jobs 12-15: leave requests, contacts, meetings, app release ----

	private String loginOf(Map<String, String> p) {
		return p.get("m_sessionid") == null ? null : sessions.get(p.get("m_sessionid"));
	}

	private static JsonObject askleaveResult(String value) {
		JsonObject o = new JsonObject();
		o.addProperty("result", value);
		return envelope(o);
	}

	/** {total, rows} of page p.page (from 1) of p.rows rows. */
	private static JsonObject pageOfRows(JsonArray all, Map<String, String> p) {
		int page = Integer.parseInt(p.getOrDefault("page", "1"));
		int rows = Integer.parseInt(p.getOrDefault("rows", "10"));
		JsonArray slice = new JsonArray();
		for (int i = Math.max(0, (page - 1) * rows); i < Math.min(all.size(), page * rows); i++) {
			slice.add(all.get(i));
		}
		JsonObject list = new JsonObject();
		list.addProperty("total", all.size());
		list.add("rows", slice);
		return envelope(list);
	}

	private static boolean listsName(JsonArray array, String value) {
		for (JsonElement e : array) {
			if (e.getAsString().equals(value)) {
				return true;
			}
		}
		return false;
	}

	/** A leave request's approval state: the step is how many approvers have approved. */
	private static String leaveStatus(JsonObject leave) {
		if (leave.has("ended")) {
			return "审批结束";
		}
		return leave.has("step") ? "审批中" : "待审批";
	}

	/** The leave requests the session user approves (pending or done), newest id first. */
	private JsonObject leavePage(Map<String, String> p) {
		String loginName = loginOf(p);
		if (loginName == null) {
			return null;
		}
		List<JsonObject> mine = new java.util.ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("leaves")) {
			if (listsName(e.getAsJsonObject().getAsJsonArray("approvers"), loginName)) {
				mine.add(e.getAsJsonObject());
			}
		}
		mine.sort((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt()));
		JsonArray rows = new JsonArray();
		for (JsonObject leave : mine) {
			JsonObject row = new JsonObject();
			for (String key : new String[]{"id", "name", "leavetype", "starttime_str", "reason", "ts"}) {
				row.add(key, leave.get(key));
			}
			JsonArray approvers = leave.getAsJsonArray("approvers");
			int step = leave.has("step") ? leave.get("step").getAsInt() : 0;
			// 审批人：当前(结束后为最后)审批的人
			String approver = approvers.get(Math.min(step, approvers.size()) - (leave.has("ended") ? 1 : 0)).getAsString();
			row.add("excname", user(approver).get("userName"));
			row.addProperty("status", leaveStatus(leave));
			row.addProperty("spresult", leave.has("spresult") ? leave.get("spresult").getAsString() : "");
			rows.add(row);
		}
		return pageOfRows(rows, p);
	}

	/** "1" when the session user is a last-level (third-level) approver. */
	private JsonObject leaveThreeLevel(Map<String, String> p) {
		String loginName = loginOf(p);
		return loginName == null ? null : askleaveResult(listsName(data.getAsJsonArray("leaveThreeLevel"), loginName) ? "1" : "0");
	}

	private JsonObject leaveById(String id) {
		return find("leaves", "id", id);
	}

	/**
	 * The approval of the leave's current approver: logged; the request ends on jsztsp "是" or at
	 * its last approver, else passes to the next. "0" = done, "1" = not this user's turn.
	 */
	private synchronized JsonObject leaveApprove(Map<String, String> p) {
		String loginName = loginOf(p);
		JsonObject leave = leaveById(String.valueOf(p.get("leaveid")));
		if (loginName == null || leave == null) {
			return null;
		}
		JsonArray approvers = leave.getAsJsonArray("approvers");
		int step = leave.has("step") ? leave.get("step").getAsInt() : 0;
		if (leave.has("ended") || !approvers.get(step).getAsString().equals(loginName)) {
			return askleaveResult("1");
		}
		JsonObject log = new JsonObject();
		log.addProperty("sprname", user(loginName).get("userName").getAsString());
		log.addProperty("spresult", p.get("spresult"));
		log.addProperty("reason", p.get("reason"));
		log.addProperty("createtime_str", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
		leave.getAsJsonArray("log").add(log);
		leave.addProperty("spresult", p.get("spresult"));
		leave.addProperty("step", step + 1);
		if ("是".equals(p.get("jsztsp")) || step + 1 >= approvers.size()) {
			leave.addProperty("ended", true);
		}
		return askleaveResult("0");
	}

	private JsonObject leaveLog(Map<String, String> p) {
		JsonObject leave = leaveById(String.valueOf(p.get("leaveid")));
		if (loginOf(p) == null || leave == null) {
			return null;
		}
		JsonObject rows = new JsonObject();
		rows.add("rows", leave.getAsJsonArray("log"));
		return envelope(rows);
	}

	/** A unit with its sub-units as children (to the given depth; isParent when it has any). */
	private JsonObject contactUnit(JsonObject unit, int depth) {
		JsonObject node = new JsonObject();
		node.addProperty("id", unit.get("id").getAsInt());
		node.addProperty("name", unit.get("name").getAsString());
		node.addProperty("type", 1);
		JsonArray children = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("units")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has("fid") && u.get("fid").getAsInt() == unit.get("id").getAsInt()) {
				children.add(depth > 0 ? contactUnit(u, depth - 1) : null);
			}
		}
		node.addProperty("isParent", children.size() > 0);
		if (depth > 0) {
			node.add("children", children);
		}
		return node;
	}

	/** deptid 0: the top units; else that unit; each with its sub-units as children. */
	private JsonObject contactUnits(String deptid, Map<String, String> p) {
		if (loginOf(p) == null) {
			return null;
		}
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("units")) {
			JsonObject u = e.getAsJsonObject();
			if ("0".equals(deptid) ? !u.has("fid") : u.get("id").getAsString().equals(deptid)) {
				list.add(contactUnit(u, 1));
			}
		}
		return envelope(list);
	}

	/** Units whose name holds searchValue, with their sub-trees, under the top unit. */
	private JsonObject contactUnitSearch(Map<String, String> p) {
		if (loginOf(p) == null) {
			return null;
		}
		String key = String.valueOf(p.get("searchValue"));
		JsonArray list = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("units")) {
			JsonObject u = e.getAsJsonObject();
			if (!u.has("fid")) {
				JsonObject top = contactUnit(u, 0);
				JsonArray found = new JsonArray();
				for (JsonElement f : data.getAsJsonArray("units")) {
					if (f.getAsJsonObject().get("name").getAsString().contains(key)) {
						found.add(contactUnit(f.getAsJsonObject(), 10));
					}
				}
				top.add("children", found);
				list.add(top);
			}
		}
		return envelope(list);
	}

	/** The people of unitid, or those whose name, duty or number holds key. */
	private JsonObject contactPeople(Map<String, String> p, String unitid, String key) {
		if (loginOf(p) == null) {
			return null;
		}
		JsonArray people = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("contacts")) {
			JsonObject c = e.getAsJsonObject();
			boolean match = unitid != null ? c.get("unitId").getAsString().equals(unitid)
					: key != null && !key.isEmpty() && (c.get("name").getAsString().contains(key)
					|| c.get("duty").getAsString().contains(key) || c.get("mobile").getAsString().contains(key));
			if (match) {
				JsonObject props = new JsonObject();
				props.add("NAME", c.get("name"));
				props.add("DUTY", c.get("duty"));
				props.add("MOBILEPHONE", c.get("mobile"));
				JsonObject item = new JsonObject();
				item.add("properties", props);
				people.add(item);
			}
		}
		JsonObject inner = new JsonObject();
		inner.add("data", people);
		return envelope(inner);
	}

	/** bizdata.do: lists by bizid (104 meeting notices, 17 my sign-ups, others documents), meeting detail bizid 6, documents otherwise. */
	private Object bizdata(Map<String, String> p) {
		switch (String.valueOf(p.get("method"))) {
			case "querybizdata4view":
				switch (String.valueOf(p.get("bizid"))) {
					case "104":
						return meetingList(p);
					case "17":
						return myMeetings(p);
					default:
						return queryBizData4View(p);
				}
			case "getbizdata4view":
				return "6".equals(p.get("bizid")) ? meetingDetail(p) : documentData(p);
			default:
				return documentData(p);
		}
	}

	private static long meetingTime(JsonObject meeting, String key) {
		try {
			return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").parse(meeting.get(key).getAsString()).getTime();
		} catch (java.text.ParseException e) {
			return 0;
		}
	}

	/** The meetings whose attachcondition field (base64 "meetingman=@loginname@") names the user. */
	private JsonObject meetingList(Map<String, String> p) {
		String loginName = loginOf(p);
		if (loginName == null) {
			return null;
		}
		String condition = String.valueOf(p.get("attachcondition"));
		String field = null;
		if (condition.startsWith("base64")) {
			String text = new String(Base64.getDecoder().decode(condition.substring(6)), StandardCharsets.UTF_8);
			field = text.substring(0, text.indexOf('='));
		}
		List<JsonObject> mine = new java.util.ArrayList<>();
		for (JsonElement e : data.getAsJsonArray("meetings")) {
			JsonObject m = e.getAsJsonObject();
			if (field == null || m.has(field) && listsName(m.getAsJsonArray(field), loginName)) {
				mine.add(m);
			}
		}
		mine.sort((a, b) -> Long.compare(meetingTime(b, "starttime"), meetingTime(a, "starttime")));
		JsonArray rows = new JsonArray();
		for (JsonObject m : mine) {
			JsonObject row = new JsonObject();
			row.add("id", m.get("id"));
			row.add("dataid", m.get("id"));
			row.addProperty("bizid", 6);
			row.add("title", m.get("title"));
			row.add("marker", m.get("note"));
			row.add("addres", m.get("hys_address"));
			row.add("starttime", m.get("starttime"));
			row.add("createtime", m.get("createtime"));
			row.add("creator", m.get("creator"));
			rows.add(row);
		}
		return pageOfRows(rows, p);
	}

	/** The session user's sign-ups, each with its meeting's fields as s$$ keys, newest first. */
	private JsonObject myMeetings(Map<String, String> p) {
		String loginName = loginOf(p);
		if (loginName == null) {
			return null;
		}
		JsonArray rows = new JsonArray();
		JsonArray meetings = data.getAsJsonArray("meetings");
		for (int i = meetings.size() - 1; i >= 0; i--) {
			JsonObject m = meetings.get(i).getAsJsonObject();
			JsonArray enroll = m.getAsJsonArray("enroll");
			for (int j = 0; j < enroll.size(); j++) {
				JsonObject row = enroll.get(j).getAsJsonObject().deepCopy();
				if (!row.get("loginname").getAsString().equals(loginName)) {
					continue;
				}
				row.addProperty("id", m.get("id").getAsInt() * 100 + j);
				row.add("noticeid", m.get("id"));
				for (String key : new String[]{"id", "title", "hys_name", "hys_address", "note", "contact", "telephone"}) {
					row.add("s$$" + key, m.get(key));
				}
				row.addProperty("s$$starttime", meetingTime(m, "starttime"));
				row.addProperty("s$$endtime", meetingTime(m, "endtime"));
				rows.add(row);
			}
		}
		return pageOfRows(rows, p);
	}

	private JsonObject meetingById(String id) {
		return find("meetings", "id", id);
	}

	private JsonObject meetingDetail(Map<String, String> p) {
		JsonObject m = meetingById(String.valueOf(p.get("dataid")));
		if (loginOf(p) == null || m == null) {
			return null;
		}
		JsonObject detail = m.deepCopy();
		detail.remove("meetingman");
		detail.remove("enroll");
		detail.remove("buttons");
		return envelope(detail);
	}

	/** The user's row of the meeting's sign-ups, or null. */
	private static JsonObject enrollOf(JsonObject meeting, String loginName) {
		for (JsonElement e : meeting == null ? new JsonArray() : meeting.getAsJsonArray("enroll")) {
			if (e.getAsJsonObject().get("loginname").getAsString().equals(loginName)) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	/** A meeting's button: the session user's unconfirmed sign-up confirmed, as excused with leaveflag=1. */
	private synchronized JsonObject confirmEnroll(Map<String, String> p) {
		JsonObject row = enrollOf(meetingById(String.valueOf(p.get("dataid"))), loginOf(p));
		boolean open = row != null && "0".equals(row.get("status").getAsString());
		JsonObject r = new JsonObject();
		r.addProperty("success", open);
		if (open) {
			row.addProperty("status", "1");
			row.addProperty("leaveflag", "1".equals(p.get("leaveflag")) ? "1" : "0");
		} else {
			r.addProperty("msg", "没有待确认的会议");
		}
		return envelope(r);
	}

	/** Who was notified of the meeting (ids) and who signed in for them. */
	private JsonObject meetingEnrolls(Map<String, String> p) {
		JsonObject m = meetingById(String.valueOf(p.get("ids")));
		if (loginOf(p) == null || m == null) {
			return null;
		}
		return pageOfRows(m.getAsJsonArray("enroll"), p);
	}

	/** A new release (POST /version, the version name as body): /version and /apk/ then serve it. */
	private synchronized String publishRelease(String version) {
		data.addProperty("version", version);
		return version;
	}

	/** The release's APK (the tiny file beside this server) under any name ending "_jcdd_v<version>.apk". */
	private void apk(HttpExchange ex, String path) throws IOException {
		byte[] out = path.endsWith("_jcdd_v" + data.get("version").getAsString() + ".apk")
				? Files.readAllBytes(Paths.get(DATA_FILE).resolveSibling("jcdd.apk")) : new byte[0];
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(out.length > 0 ? 200 : 404, out.length > 0 ? out.length : -1);
		ex.getResponseBody().write(out);
		ex.close();
	}

	// ---- Jobs 2-4: sent and received lists (bizdata.do method=querybizdata4view), memos and a memo's detail ----

	/** Memo and login name of a memo the receiver has received (opened), to the time it was received. */
	private final Map<String, String> signedMemos = new ConcurrentHashMap<>();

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
		JsonArray rows = new JsonArray();
		mine.forEach(rows::add);
		return pageOfRows(rows, p);
	}

	/** The memos sent to loginname, newest first as stored; signstatus 0 keeps those not yet received, 1 the received. */
	private JsonObject memoPage(Map<String, String> p) {
		String loginName = p.get("loginname");
		JsonArray rows = new JsonArray();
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
		return pageOfRows(rows, p);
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

	// ---- jobs 5-7: open a document, process the form, operator buttons ----

	private JsonObject document(String dataid) {
		return find("documents", "dataid", dataid);
	}

	/** bizdata.do: the detail (the document's fields) and saving fields the document has. */
	private Object documentData(Map<String, String> p) {
		JsonObject doc = document(String.valueOf(p.get("dataid")));
		switch (String.valueOf(p.get("method"))) {
			case "getbizdata4view":
				if (doc == null) {
					return null;
				}
				JsonObject view = doc.getAsJsonObject("fields").deepCopy();
				view.addProperty("id", doc.get("dataid").getAsInt());
				view.addProperty("viewtab", doc.get("viewtab").getAsInt());
				JsonObject answer = envelope(view);
				answer.add("body", doc.get("body"));
				return answer;
			case "savebizdata":
				JsonObject result = new JsonObject();
				result.addProperty("success", doc != null);
				if (doc != null) {
					JsonObject fields = doc.getAsJsonObject("fields");
					for (Map.Entry<String, String> f : p.entrySet()) {
						if (fields.has(f.getKey())) {
							fields.addProperty(f.getKey(), f.getValue());
						}
					}
					result.addProperty("id", doc.get("dataid").getAsString());
				}
				return envelope(result);
			default:
				return bizdataFiles(p);
		}
	}

	private Object uiFrame(Map<String, String> p) {
		JsonObject doc = document(String.valueOf(p.get("dataid")));
		JsonArray tabs = new JsonArray();
		if (doc != null) {
			for (JsonElement t : doc.getAsJsonArray("tabs")) {
				JsonObject tab = new JsonObject();
				tab.addProperty("taburl", t.getAsString());
				tab.addProperty("tabcondition", t.getAsString().contains("issendread") ? "attr.issendread==1" : "");
				tabs.add(tab);
			}
		}
		return envelope(tabs);
	}

	/** The buttons of the document while its task is pending for the session user, or of the meeting while unconfirmed. */
	private Object taskOperations(Map<String, String> p) {
		JsonObject doc = document(String.valueOf(p.get("bizKey")));
		String user = sessions.get(String.valueOf(p.get("m_sessionid")));
		JsonArray buttons = new JsonArray();
		if (doc != null && user != null && findTask(user, doc.get("dataid").getAsString()) != null) {
			buttons = doc.getAsJsonArray("buttons");
		}
		JsonObject meeting = doc == null ? meetingById(String.valueOf(p.get("bizKey"))) : null;
		JsonObject enroll = enrollOf(meeting, user);
		if (enroll != null && "0".equals(enroll.get("status").getAsString()) && meeting.has("buttons")) {
			buttons = meeting.getAsJsonArray("buttons");
		}
		return envelope(buttons);
	}

	private Object formUnits(Map<String, String> p) {
		JsonObject doc = document(String.valueOf(p.get("dataid")));
		JsonArray units = new JsonArray();
		if (doc != null) {
			JsonObject u = new JsonObject();
			u.addProperty("unitid", doc.get("unitid").getAsString());
			u.addProperty("formheader", doc.getAsJsonObject("fields").get("formheader").getAsString());
			units.add(u);
		}
		return envelope(units);
	}

	/** qpyj: per opinion field the JSON text of its opinions {opinion,realname,signtime}. */
	private Object formOpinions(Map<String, String> p) {
		String dataid = String.valueOf(p.get("dataid"));
		JsonObject doc = document(dataid);
		if (doc == null) {
			return null;
		}
		JsonObject form = new JsonObject();
		form.addProperty("formindex", 1);
		form.addProperty("formheader", doc.getAsJsonObject("fields").get("formheader").getAsString());
		form.addProperty("unitid", doc.get("unitid").getAsString());
		for (String field : new String[] {"shyj", "qfyj", "ldps", "nbyj", "bljg", "qtyj", "zryj", "zhekyj", "fgzryj"}) {
			JsonArray list = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("opinions")) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("dataid").getAsString().equals(dataid) && o.get("field").getAsString().equals(field)) {
					JsonObject shown = new JsonObject();
					shown.add("opinion", o.get("opinion"));
					shown.addProperty("realname", user(o.get("owner").getAsString()).get("userName").getAsString());
					shown.add("signtime", o.get("signtime"));
					list.add(shown);
				}
			}
			form.addProperty(field, list.toString());
		}
		JsonArray qpyj = new JsonArray();
		qpyj.add(form);
		JsonObject answer = new JsonObject();
		answer.addProperty("qpfield", doc.get("qpfield").getAsString());
		answer.add("qpyj", qpyj);
		return envelope(answer);
	}

	private Object fieldConfig(Map<String, String> p) {
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", 200);
		JsonObject configs = data.getAsJsonObject("fieldConfigs");
		String fc = String.valueOf(p.get("fc"));
		o.addProperty("body", configs.has(fc) ? configs.get(fc).getAsString() : "");
		return o;
	}

	private Object myOpinions(Map<String, String> p) {
		String user = sessions.get(String.valueOf(p.get("m_sessionid")));
		JsonArray mine = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("opinions")) {
			JsonObject o = e.getAsJsonObject();
			if (o.get("owner").getAsString().equals(user) && o.get("dataid").getAsString().equals(p.get("dataid"))
					&& (p.get("field") == null || o.get("field").getAsString().equals(p.get("field")))) {
				JsonObject item = new JsonObject();
				item.add("id", o.get("id"));
				item.add("opinion", o.get("opinion"));
				mine.add(item);
			}
		}
		return envelope(mine);
	}

	private static JsonObject success(boolean ok, String id) {
		JsonObject r = new JsonObject();
		r.addProperty("success", ok);
		r.addProperty("id", id);
		if (!ok) {
			r.addProperty("msg", "没有该意见");
		}
		return r;
	}

	private Object deleteOpinion(Map<String, String> p) {
		String user = sessions.get(String.valueOf(p.get("m_sessionid")));
		JsonArray all = data.getAsJsonArray("opinions");
		for (int i = 0; i < all.size(); i++) {
			JsonObject o = all.get(i).getAsJsonObject();
			if (o.get("id").getAsString().equals(p.get("id")) && o.get("owner").getAsString().equals(user)) {
				all.remove(i);
				return envelope(success(true, p.get("id")));
			}
		}
		return envelope(success(false, ""));
	}

	/** With an id: edits that opinion of the user; without: inserts one for dataids/field. */
	private Object saveOpinion(Map<String, String> p) {
		String user = sessions.get(String.valueOf(p.get("m_sessionid")));
		if (user == null) {
			return null;
		}
		String now = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date());
		JsonArray all = data.getAsJsonArray("opinions");
		String id = p.get("id");
		if (id != null && !id.isEmpty()) {
			for (JsonElement e : all) {
				JsonObject o = e.getAsJsonObject();
				if (o.get("id").getAsString().equals(id) && o.get("owner").getAsString().equals(user)) {
					o.addProperty("opinion", p.get("opinion"));
					o.addProperty("signtime", now);
					return envelope(success(true, id));
				}
			}
			return envelope(success(false, ""));
		}
		int next = 1;
		for (JsonElement e : all) {
			next = Math.max(next, e.getAsJsonObject().get("id").getAsInt() + 1);
		}
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(next));
		o.addProperty("dataid", p.get("dataids"));
		o.addProperty("field", p.getOrDefault("field", "shyj"));
		o.addProperty("owner", user);
		o.addProperty("opinion", p.get("opinion"));
		o.addProperty("signtime", now);
		all.add(o);
		return envelope(success(true, String.valueOf(next)));
	}

	/** A button's operation: recorded on the document; the user's task for it leaves the pending list. */
	private Object operate(String path, Map<String, String> p) {
		String user = sessions.get(String.valueOf(p.get("m_sessionid")));
		JsonObject doc = document(String.valueOf(p.get("dataid")));
		JsonObject task = doc == null || user == null ? null : findTask(user, doc.get("dataid").getAsString());
		boolean noNote = path.equals("wf/runtime/endtask") && (p.get("operationdesc") == null || p.get("operationdesc").isEmpty());
		if (task == null || noNote) {
			JsonObject r = new JsonObject();
			r.addProperty("success", false);
			r.addProperty("msg", noNote ? "请填写意见" : "没有待办任务");
			return envelope(r);
		}
		data.getAsJsonArray("tasks").remove(task);
		JsonObject log = new JsonObject();
		log.addProperty("path", path);
		log.addProperty("user", user);
		log.addProperty("btnname", p.get("btnname"));
		log.addProperty("operationdesc", p.get("operationdesc"));
		if (!doc.has("operations")) {
			doc.add("operations", new JsonArray());
		}
		doc.getAsJsonArray("operations").add(log);
		return envelope(success(true, doc.get("dataid").getAsString()));
	}

	// ---- jobs 8-11: next handlers, read receipts, attachments, related material, history, file up/download ----

	/** Uploaded file bodies by file id; rows go to the "attachments" list. */
	private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
	public static final String FILES_DIR = "stubs/server/office/files/";

	/** Paths that carry an id: units/groups/{unitid}, nextactivities/{dataid}, getusers/{roleid}. */
	private Object prefixed(String path, Map<String, String> p) {
		String id = path.substring(path.lastIndexOf('/') + 1);
		if (path.startsWith("tjjh/api/uim/units/groups/")) {
			return unitGroups(id, p);
		} else if (path.startsWith("wf/runtime/nextactivities/")) {
			return nextActivities(p);
		} else if (path.startsWith("tjjh/api/uim/getusers/")) {
			return roleUsers(id);
		}
		return null;
	}

	private String sessionLogin(Map<String, String> p) {
		String s = p.get("m_sessionid") != null ? p.get("m_sessionid") : p.get("AppSSOSessionID");
		return s == null ? null : sessions.get(s);
	}

	/** A tree node {id,fid,name,loginname,type}: units are type "2", users type "user". */
	private static JsonObject treeNode(int id, int fid, String name, String loginName, String type) {
		JsonObject n = new JsonObject();
		n.addProperty("id", id);
		n.addProperty("fid", fid);
		n.addProperty("name", name);
		n.addProperty("loginname", loginName);
		n.addProperty("type", type);
		return n;
	}

	private static JsonObject unitTreeNode(JsonObject u) {
		return treeNode(u.get("id").getAsInt(), u.has("fid") ? u.get("fid").getAsInt() : 0, u.get("name").getAsString(), "", "2");
	}

	/** The unit's sub-units and (withuser=1) its users; hideRoot=true leaves the unit itself out. */
	private JsonObject unitGroups(String unitId, Map<String, String> p) {
		JsonArray out = new JsonArray();
		int id = Integer.parseInt(unitId);
		if (!"true".equals(p.get("hideRoot")) && unit(id) != null) {
			out.add(unitTreeNode(unit(id)));
		}
		for (JsonElement e : data.getAsJsonArray("units")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has("fid") && u.get("fid").getAsInt() == id) {
				out.add(unitTreeNode(u));
			}
		}
		if ("1".equals(p.get("withuser"))) {
			for (JsonElement e : data.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				if (u.get("unitId").getAsInt() == id) {
					out.add(treeNode(u.get("userID").getAsInt(), id, u.get("userName").getAsString(), u.get("loginName").getAsString(), "user"));
				}
			}
		}
		return envelope(out);
	}

	/** Departments below unitid (or below the session user's unit's superior). */
	private JsonObject unitTree(Map<String, String> p) {
		int root;
		if (p.get("unitid") != null) {
			root = Integer.parseInt(p.get("unitid"));
		} else {
			JsonObject unit = unit(user(sessionLogin(p)).get("unitId").getAsInt());
			root = unit.has("fid") ? unit.get("fid").getAsInt() : unit.get("id").getAsInt();
		}
		JsonArray out = new JsonArray();
		for (JsonElement e : data.getAsJsonArray("units")) {
			JsonObject u = e.getAsJsonObject();
			if (u.has("fid") && u.get("fid").getAsInt() == root) {
				out.add(unitTreeNode(u));
			}
		}
		return envelope(out);
	}

	private JsonObject findTask(String owner, String dataid) {
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			JsonObject t = e.getAsJsonObject();
			if (t.get("dataid").getAsString().equals(dataid) && (owner == null || t.get("owner").getAsString().equals(owner))) {
				return t;
			}
		}
		return null;
	}

	/** The reminder text's parts: the task's title and type. */
	private JsonObject msgContent(Map<String, String> p) {
		JsonObject t = findTask(sessionLogin(p), p.get("dataid"));
		if (t == null) {
			t = findTask(null, p.get("dataid"));
		}
		JsonObject msg = new JsonObject();
		msg.addProperty("title", t == null ? "" : t.get("title").getAsString());
		msg.addProperty("type", t == null ? "" : t.get("taskTypeName").getAsString());
		return envelope(msg);
	}

	/** Who may handle the next step: per unit, its users, the session user left out. */
	private JsonObject nextActivities(Map<String, String> p) {
		String me = sessionLogin(p);
		JsonArray groups = new JsonArray();
		for (JsonElement ue : data.getAsJsonArray("units")) {
			JsonArray users = new JsonArray();
			for (JsonElement e : data.getAsJsonArray("users")) {
				JsonObject u = e.getAsJsonObject();
				if (u.get("unitId").getAsInt() == ue.getAsJsonObject().get("id").getAsInt() && !u.get("loginName").getAsString().equals(me)) {
					JsonObject user = new JsonObject();
					user.addProperty("loginname", u.get("loginName").getAsString());
					user.addProperty("username", u.get("userName").getAsString());
					user.addProperty("sortorder", u.get("userID").getAsInt());
					users.add(user);
				}
			}
			if (users.size() > 0) {
				JsonObject g = new JsonObject();
				g.add("users", users);
				groups.add(g);
			}
		}
		return envelope(groups);
	}

	/** The users of a role of the data's "roles". */
	private JsonObject roleUsers(String roleId) {
		JsonArray out = new JsonArray();
		for (JsonElement r : data.getAsJsonArray("roles")) {
			if (r.getAsJsonObject().get("id").getAsString().equals(roleId)) {
				for (JsonElement name : r.getAsJsonObject().getAsJsonArray("users")) {
					JsonObject u = user(name.getAsString());
					JsonObject o = new JsonObject();
					o.addProperty("id", u.get("userID").getAsInt());
					o.addProperty("loginName", u.get("loginName").getAsString());
					o.addProperty("userName", u.get("userName").getAsString());
					out.add(o);
				}
			}
		}
		return envelope(out);
	}

	/**
	 * Sends the task on: each uid (a login name, or a unit id whose users take it) gets the task in its
	 * pending list, the sender's task leaves his, and the history gets a row.
	 */
	private synchronized JsonObject nextActivity(Map<String, String> p) {
		String me = sessionLogin(p);
		JsonObject result = new JsonObject();
		JsonObject mine = me == null ? null : findTask(me, p.get("dataid"));
		List<String> to = new java.util.ArrayList<>();
		for (String uid : String.valueOf(p.get("uids")).split(",")) {
			if (user(uid) != null) {
				to.add(uid);
			} else if (uid.matches("\\d+")) {
				for (JsonElement e : data.getAsJsonArray("users")) {
					if (e.getAsJsonObject().get("unitId").getAsInt() == Integer.parseInt(uid)) {
						to.add(e.getAsJsonObject().get("loginName").getAsString());
					}
				}
			}
		}
		if (mine == null || to.isEmpty()) {
			result.addProperty("success", false);
			result.addProperty("msg", mine == null ? "无此待办" : "无此办理人");
			return envelope(result);
		}
		// 接收人的待办取代发送人的这一条，列表中位置不变
		JsonArray tasks = new JsonArray();
		StringBuilder names = new StringBuilder();
		for (JsonElement e : data.getAsJsonArray("tasks")) {
			if (e != mine) {
				tasks.add(e);
				continue;
			}
			for (String login : to) {
				if (findTask(login, p.get("dataid")) == null) {
					JsonObject next = mine.deepCopy();
					next.addProperty("owner", login);
					tasks.add(next);
				}
				names.append(names.length() > 0 ? "," : "").append(user(login).get("userName").getAsString());
			}
		}
		data.add("tasks", tasks);
		addLog(p.get("dataid"), p.get("bizid"), me, p.get("btnname"), "送 " + names);
		result.addProperty("success", true);
		return envelope(result);
	}

	private void addLog(String dataid, String bizid, String loginName, String operation, String desc) {
		JsonObject row = new JsonObject();
		row.addProperty("logid", UUID.randomUUID().toString().replace("-", ""));
		row.addProperty("bizid", bizid == null ? 0 : Integer.parseInt(bizid));
		row.addProperty("dataid", dataid);
		row.addProperty("operationname", operation);
		row.addProperty("operationdesc", desc);
		row.addProperty("operationresult", 1);
		row.addProperty("operationuserid", loginName);
		row.addProperty("operationusername", user(loginName).get("userName").getAsString());
		row.addProperty("operationtime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
		data.getAsJsonArray("history").add(row);
	}

	private static JsonArray rowsForData(JsonArray all, String dataid) {
		JsonArray out = new JsonArray();
		for (JsonElement e : all) {
			if (e.getAsJsonObject().get("dataid").getAsString().equals(dataid)) {
				out.add(e);
			}
		}
		return out;
	}

	/** Who has read the document (its "readReceipts"), in the "body". */
	private JsonObject sendRead(Map<String, String> p) {
		JsonObject o = new JsonObject();
		o.addProperty("statusCode", 200);
		o.add("body", rowsForData(data.getAsJsonArray("readReceipts"), p.get("dataid")));
		return o;
	}

	/** bizdata.do of jobs 10-11: a document's files of a filetype (-1 attachments, 1 the body), the last one's id (getfileid), related material. */
	private Object bizdataFiles(Map<String, String> p) {
		switch (String.valueOf(p.get("method"))) {
			case "getfiles":
			case "getfileid": {
				JsonArray out = new JsonArray();
				for (JsonElement e : rowsForData(data.getAsJsonArray("attachments"), p.get("dataid"))) {
					String type = p.get("filetype");
					if (type == null || type.equals(e.getAsJsonObject().get("filetype").getAsString())) {
						out.add(e);
					}
				}
				if (p.get("method").equals("getfiles")) {
					return envelope(out);
				}
				JsonObject id = new JsonObject();
				id.addProperty("statusCode", 200);
				id.addProperty("body", out.size() == 0 ? "" : out.get(out.size() - 1).getAsJsonObject().get("id").getAsString());
				return id;
			}
			case "getfilesForRelmaterials":
				return envelope(rowsForData(data.getAsJsonArray("relmaterials"), p.get("dataid")));
			default:
				return null;
		}
	}

	/** listbizobjectlog: the document's history rows, page by page. */
	private JsonObject bizObjLog(Map<String, String> p) {
		return pageOfRows(rowsForData(data.getAsJsonArray("history"), p.get("dataid")), p);
	}

	/** uploadfile: multipart part "file" becomes an attachment of dataid (fileName, else the part's file name). */
	private synchronized JsonObject fileUp(Map<String, String> p, String type, byte[] body) {
		String login = sessionLogin(p);
		if (login == null || type == null || !type.contains("boundary=")) {
			return null;
		}
		String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
		String text = new String(body, StandardCharsets.ISO_8859_1);
		for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"file\"")) {
				continue;
			}
			String headers = part.substring(0, head);
			String partName = headers.replaceAll("(?s).*filename=\"([^\"]*)\".*", "$1");
			String name = p.get("fileName") != null ? urlDecode(p.get("fileName"))
					: new String(partName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
			byte[] bytes = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			String id = UUID.randomUUID().toString().replace("-", "");
			uploads.put(id, bytes);
			JsonObject row = new JsonObject();
			row.addProperty("id", id);
			row.addProperty("dataid", p.get("dataid"));
			row.addProperty("filetype", p.getOrDefault("filetype", "-1"));
			row.addProperty("filename", name);
			row.addProperty("displayname", name);
			data.getAsJsonArray("attachments").add(row);
			addLog(p.get("dataid"), p.get("bizid"), login, "上传附件", name);
			JsonObject result = new JsonObject();
			result.addProperty("success", true);
			result.addProperty("id", id);
			return envelope(result);
		}
		return null;
	}

	/** fileid's bytes: an upload, or the file FILES_DIR holds under the filename of a document's or memo's file row. */
	private void fileDown(HttpExchange ex, Map<String, String> params) throws IOException {
		String fileId = String.valueOf(params.get("fileid"));
		byte[] bytes = sessions.containsKey(String.valueOf(params.get("m_sessionid"))) ? uploads.get(fileId) : null;
		if (bytes == null && sessions.containsKey(String.valueOf(params.get("m_sessionid")))) {
			JsonArray memoFiles = new JsonArray();
			for (JsonElement m : data.getAsJsonArray("memos")) {
				memoFiles.addAll(m.getAsJsonObject().has("list") ? m.getAsJsonObject().getAsJsonArray("list") : new JsonArray());
			}
			for (JsonArray list : new JsonArray[]{data.getAsJsonArray("attachments"), data.getAsJsonArray("relmaterials"), memoFiles}) {
				for (JsonElement e : list) {
					JsonObject row = e.getAsJsonObject();
					java.nio.file.Path file = Paths.get(FILES_DIR, Paths.get(row.get("filename").getAsString()).getFileName().toString());
					if (row.get("id").getAsString().equals(fileId) && Files.isRegularFile(file)) {
						bytes = Files.readAllBytes(file);
					}
				}
			}
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(bytes == null ? 404 : 200, bytes == null ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			if (bytes != null) {
				os.write(bytes);
			}
		}
	}
}
