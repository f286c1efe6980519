// Stand-in for the ezmatics messaging server: TCP login, message relay and location frames, UDP location/message frames, on 127.0.0.1; frames as the client's FrameBuilder/MessageDecoder lay them out; login tokens from lbs-data.txt.
package lbs;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EzMaticsServer {
	/** Last location frame per terminal: lon, lat, speed, dir, altitude, then "yyyy-M-d H:m:s" and the remark. */
	public static final class Fix {
		public double lon, lat;
		public int speed, dir, altitude;
		public String time, remark;
	}

	private final Map<String, String> users = new HashMap<>();
	private final Map<String, OutputStream> online = new ConcurrentHashMap<>();
	public final Map<String, Fix> fixes = new ConcurrentHashMap<>();
	private final ServerSocket tcp;
	private final DatagramSocket udp;

	public EzMaticsServer() throws IOException {
		for (String line : Files.readAllLines(LbsServer.DATA.toPath(), StandardCharsets.UTF_8)) {
			String[] f = line.trim().split("\\s+");
			if (f[0].equals("ezmatics")) users.put(f[1], f[2]);
		}
		InetAddress local = InetAddress.getByName("127.0.0.1");
		tcp = new ServerSocket();
		tcp.bind(new InetSocketAddress(local, 0));
		udp = new DatagramSocket(0, local);
		daemon(() -> {
			while (!tcp.isClosed()) {
				try {
					Socket s = tcp.accept();
					daemon(() -> session(s));
				} catch (IOException e) {
					return;
				}
			}
		});
		daemon(() -> {
			byte[] buf = new byte[2048];
			while (!udp.isClosed()) {
				try {
					DatagramPacket p = new DatagramPacket(buf, buf.length);
					udp.receive(p);
					byte[] f = Arrays.copyOf(p.getData(), p.getLength());
					int type = (f[2] & 0xff) << 8 | f[3] & 0xff;
					if (type == 0xCCCC) location(ByteBuffer.wrap(f), 10 + ByteBuffer.wrap(f, 6, 4).getInt());
					else if (type == 0x4444) relay(f);
				} catch (IOException e) {
					return;
				}
			}
		});
	}

	public int tcpPort() {
		return tcp.getLocalPort();
	}

	public int udpPort() {
		return udp.getLocalPort();
	}

	public void stop() throws IOException {
		tcp.close();
		udp.close();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private static String text(byte[] b, int from, int to, Charset cs) {
		int end = from;
		while (end < to && b[end] != 0) end++;
		return new String(b, from, end - from, cs);
	}

	private void session(Socket s) {
		String user = null;
		try (Socket socket = s) {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			byte[] head = new byte[10];
			while (true) {
				int first = in.read();
				if (first < 0) break;
				head[0] = (byte) first;
				in.readFully(head, 1, 9);
				int type = (head[2] & 0xff) << 8 | head[3] & 0xff;
				int len = ByteBuffer.wrap(head, 6, 4).getInt();
				if (type == 0xBBBB) {
					byte[] token = new byte[50];
					in.readFully(token);
					user = users.get(text(token, 0, 50, StandardCharsets.UTF_8));
					byte[] content = (user != null ? "welcome " + user : "invalid token").getBytes(StandardCharsets.UTF_8);
					ByteBuffer resp = ByteBuffer.allocate(12 + content.length);
					resp.put(new byte[] {(byte) 0xAA, (byte) 0xAA, (byte) 0xCC, (byte) 0xBB, 0x00, 0x22}).putInt(content.length);
					resp.order(ByteOrder.LITTLE_ENDIAN).putShort((short) (user != null ? 1 : 0)).put(content);
					synchronized (out) {
						out.write(resp.array());
						out.flush();
					}
					if (user != null) online.put(user, out);
				} else if (type == 0x4444 || type == 0xCCCC) {
					byte[] frame = Arrays.copyOf(head, 10 + len);
					in.readFully(frame, 10, len);
					if (type == 0x4444) relay(frame);
					else location(ByteBuffer.wrap(frame), frame.length);
				} else if (type == 0xFFFF) {
					break;
				} else if (len > 0) {
					in.skipBytes(len);
				}
			}
		} catch (IOException e) {
			// connection dropped
		} finally {
			if (user != null) online.remove(user);
		}
	}

	/** Location frame body: terminal id 20, lon and lat (double LE), speed, dir, altitude, reserve, year (LE 2), month..second (1 each), remark. */
	private void location(ByteBuffer b, int total) {
		byte[] a = b.array();
		Fix f = new Fix();
		String id = text(a, 10, 30, Charset.defaultCharset());
		b.order(ByteOrder.LITTLE_ENDIAN).position(30);
		f.lon = b.getDouble();
		f.lat = b.getDouble();
		f.speed = b.getShort();
		f.dir = b.getShort();
		f.altitude = b.getShort();
		b.getShort();
		f.time = b.getShort() + "-" + a[56] + "-" + a[57] + " " + a[58] + ":" + a[59] + ":" + a[60];
		f.remark = text(a, 61, total, Charset.defaultCharset());
		fixes.put(id, f);
	}

	/** Message frame: the receiver id sits after the sender id (30) and sender type (2); the frame goes on unchanged. */
	private void relay(byte[] frame) throws IOException {
		OutputStream to = online.get(text(frame, 42, 72, Charset.forName("GBK")));
		if (to != null) {
			synchronized (to) {
				to.write(frame);
				to.flush();
			}
		}
	}
}
