// Stand-in for the gtzj file server: sliced and hex uploads, downloads with Range, files in memory.
package load;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * POST /upload: a 1024-byte zero-padded header {"FILEINFO":{"NAME":..},"START":n}, then bytes that
 * are stored from offset START of file NAME. POST /upload/hex: {"NAME":..,"DATA":"<hex>"} stores
 * the whole file. POST /download: the body is the URL-encoded file name; a Range header
 * "bytes=a-b" gives 206 with those bytes, no Range the whole file; an unknown name gives 404.
 */
public class LoadServer {
	public final Map<String, byte[]> files = new HashMap<>();
	/** The Range header of every download request ("" when none was sent). */
	public final List<String> ranges = new ArrayList<>();
	private HttpServer server;

	public LoadServer start(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/upload", this::upload);
		server.createContext("/download", this::download);
		server.setExecutor(Executors.newFixedThreadPool(4));
		server.start();
		return this;
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private void upload(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(buf);
		byte[] body = buf.toByteArray();
		String name;
		byte[] data;
		int start;
		if (ex.getRequestURI().getPath().endsWith("/hex")) {
			JSONObject json = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
			name = json.getString("NAME");
			String hex = json.getString("DATA");
			data = new byte[hex.length() / 2];
			for (int i = 0; i < data.length; i++) data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
			start = 0;
		} else {
			int end = 0;
			while (end < 1024 && end < body.length && body[end] != 0) end++;
			JSONObject head = JSON.parseObject(new String(body, 0, end, StandardCharsets.UTF_8));
			name = head.getJSONObject("FILEINFO").getString("NAME");
			start = head.getIntValue("START");
			data = Arrays.copyOfRange(body, Math.min(1024, body.length), body.length);
		}
		int size;
		synchronized (files) {
			byte[] old = files.getOrDefault(name, new byte[0]);
			byte[] now = Arrays.copyOf(old, Math.max(old.length, start + data.length));
			System.arraycopy(data, 0, now, start, data.length);
			files.put(name, now);
			size = now.length;
		}
		JSONObject reply = new JSONObject();
		reply.put("code", "0");
		reply.put("NAME", name);
		reply.put("size", size);
		send(ex, 200, reply.toJSONString().getBytes(StandardCharsets.UTF_8));
	}

	private void download(HttpExchange ex) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		ex.getRequestBody().transferTo(buf);
		String name = URLDecoder.decode(buf.toString(StandardCharsets.UTF_8), "UTF-8");
		String range = ex.getRequestHeaders().getFirst("Range");
		byte[] file;
		synchronized (files) {
			ranges.add(range == null ? "" : range);
			file = files.get(name);
		}
		if (file == null) {
			send(ex, 404, ("no file " + name).getBytes(StandardCharsets.UTF_8));
		} else if (range != null && range.startsWith("bytes=")) {
			String[] ab = range.substring(6).split("-");
			int a = Integer.parseInt(ab[0]);
			int b = ab.length > 1 ? Math.min(Integer.parseInt(ab[1]), file.length - 1) : file.length - 1;
			ex.getResponseHeaders().set("Content-Range", "bytes " + a + "-" + b + "/" + file.length);
			send(ex, 206, Arrays.copyOfRange(file, a, b + 1));
		} else {
			send(ex, 200, file);
		}
	}

	private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}
}
