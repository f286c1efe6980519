package com.galvovex.gtzj.net.load;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvovex.gtzj.notification.Notice;
import com.galvovex.gtzj.notification.Notifier;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import load.LoadServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoadTest {
	private LoadServer server;
	private Context ctx;
	private File dir;
	private final List<Message> messages = new ArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(Message.obtain(msg));
		}
	};

	@Before
	public void setUp() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ctx = RuntimeEnvironment.getApplication();
		dir = Environment.getExternalStorageDirectory();
		new File(dir, "GTZJ.db").delete();
		DownloadManager.instance = null;
		UploadManager.instance = null;
		UploadManagerLite.instance = null;
		server = new LoadServer().start(0);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Job 27: queue a download and an upload, hear their progress broadcasts, notify the user. */
	@Test
	public void managersDownloadUploadAndNotify() throws Exception {
		byte[] data = bytes(10000, 7);
		server.files.put("report.pdf", data);
		List<Intent> progress = new ArrayList<>();
		ctx.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				progress.add(i);
			}
		}, new IntentFilter("com.galvovex.filedownload"), Context.RECEIVER_NOT_EXPORTED);

		String local = dir + "/report.pdf";
		DownloadManager.getInstance(ctx).addDownloadTask(server.url() + "/download", "report.pdf", local, data.length);
		File up = new File(dir, "photo.jpg");
		Files.write(up.toPath(), bytes(5000, 3));
		UploadManager.getInstance(ctx).addUploadTask(server.url() + "/upload", "{\"NAME\":\"photo.jpg\"}", up.getPath(), 5000);
		File memo = new File(dir, "memo.txt");
		Files.write(memo.toPath(), bytes(1500, 9));
		UploadManagerLite.getInstance(ctx).addUploadTask(server.url() + "/upload/hex", memo.getPath(), "{\"NAME\":\"memo.txt\"}");

		await(() -> done(progress, local, 10000) && done(progress, up.getPath(), 5000));
		assertArrayEquals(data, Files.readAllBytes(new File(local).toPath()));
		await(() -> Arrays.equals(bytes(5000, 3), server.files.get("photo.jpg")));
		await(() -> Arrays.equals(bytes(1500, 9), server.files.get("memo.txt")));

		Notice notice = new Notice();
		notice.icon = android.R.drawable.stat_sys_download_done;
		notice.tickerText = "report.pdf";
		notice.contentTitle = "下载完成";
		notice.contentText = "report.pdf";
		notice.intent = new Intent("com.galvovex.open");
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		new Notifier(ctx).toNotify(7, notice);
		assertEquals("report.pdf", shadowOf(nm).getNotification(7).tickerText);
		new Notifier(ctx).cancleNotify(7);
		assertNull(shadowOf(nm).getNotification(7));
	}

	/** Resume asks only for the missing bytes; slices land at their offsets; queues survive a restart. */
	@Test
	public void resumeSlicesAndRestart() throws Exception {
		byte[] data = bytes(10000, 5);
		server.files.put("big.bin", data);
		// An earlier run stopped with 2000 bytes of range 0-4999 on disk.
		String local = dir + "/big.bin";
		try (RandomAccessFile f = new RandomAccessFile(local, "rw")) {
			f.setLength(10000);
			f.write(data, 0, 2000);
		}
		new DBHelper(ctx).saveInfos(Arrays.asList(new Info("big", 0, 0, 0, 4999, 2000), new Info("big", 0, 1, 5000, 9999, 0)));
		new Downloader(handler, ctx, "big", server.url() + "/download", "big.bin", local, 10000, 2).download();
		await(() -> messages.stream().anyMatch(m -> m.what == 14 && m.getData().getInt("COMPLETE") == 10000));
		assertArrayEquals(data, Files.readAllBytes(new File(local).toPath()));
		assertTrue(server.ranges.containsAll(Arrays.asList("bytes=2000-4999", "bytes=5000-9999")));

		// Three slices of one file, each in its own request.
		File doc = new File(dir, "doc.bin");
		Files.write(doc.toPath(), bytes(3500, 11));
		new Uploader(handler, ctx, "doc", server.url() + "/upload", doc.getPath(), "{\"NAME\":\"doc.bin\"}", 3).upload();
		await(() -> Arrays.equals(bytes(3500, 11), server.files.get("doc.bin")));

		// A queued upload whose server was down is sent by the manager made after a restart; a
		// finished download is not fetched again.
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		File late = new File(dir, "late.bin");
		Files.write(late.toPath(), bytes(1500, 2));
		UploadManager.getInstance(ctx).addUploadTask("http://127.0.0.1:" + port + "/upload", "{\"NAME\":\"late.bin\"}", late.getPath(), 1500);
		DownloadManager.getInstance(ctx).addDownloadTask(server.url() + "/download", "big.bin", dir + "/again.bin", 10000);
		await(() -> new File(dir, "again.bin").length() == 10000 && server.ranges.size() == 3);
		Thread.sleep(300);
		LoadServer second = new LoadServer().start(port);
		try {
			UploadManager.instance = null;
			DownloadManager.instance = null;
			UploadManager.getInstance(ctx);
			DownloadManager.getInstance(ctx);
			await(() -> second.files.containsKey("late.bin"));
			assertArrayEquals(bytes(1500, 2), second.files.get("late.bin"));
			assertEquals(3, server.ranges.size());
		} finally {
			second.stop();
		}
	}

	/** The partial file was deleted before the download resumed: the whole file is fetched again. */
	@Test
	public void resumeAfterLocalFileDeleted() throws Exception {
		byte[] data = bytes(10000, 13);
		server.files.put("minutes.bin", data);
		// An earlier run saved 2000 bytes of range 0-4999; the file itself is gone since.
		String local = dir + "/minutes.bin";
		new File(local).delete();
		new DBHelper(ctx).saveInfos(Arrays.asList(new Info("minutes", 0, 0, 0, 4999, 2000), new Info("minutes", 0, 1, 5000, 9999, 0)));
		new Downloader(handler, ctx, "minutes", server.url() + "/download", "minutes.bin", local, 10000, 2).download();
		// the finished task's rows are dropped, so a later report may count zero
		await(() -> messages.stream().anyMatch(m -> m.what == 14 && m.getData().getInt("COMPLETE") == 10000));
		assertArrayEquals(data, Files.readAllBytes(new File(local).toPath()));
	}

	/** With no external storage mounted, an upload from the app's own files still reaches the server. */
	@Test
	public void uploadWithoutExternalStorage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		File doc = new File(ctx.getFilesDir(), "scan.bin");
		Files.write(doc.toPath(), bytes(3500, 17));
		new Uploader(handler, ctx, "scan", server.url() + "/upload", doc.getPath(), "{\"NAME\":\"scan.bin\"}", 2).upload();
		await(() -> Arrays.equals(bytes(3500, 17), server.files.get("scan.bin")));
	}

	/** Two failed uploads (server down) and two failed downloads (no such file) free their slots. */
	@Test
	public void failedTasksFreeTheirSlots() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		server.files.put("next.bin", bytes(3000, 19));
		File up = new File(dir, "next.up");
		Files.write(up.toPath(), bytes(3000, 23));
		for (String name : new String[]{"lost1", "lost2"}) {
			Files.write(new File(dir, name).toPath(), bytes(100, 1));
			UploadManager.getInstance(ctx).addUploadTask("http://127.0.0.1:" + port + "/upload", "{\"NAME\":\"" + name + "\"}", dir + "/" + name, 100);
			DownloadManager.getInstance(ctx).addDownloadTask(server.url() + "/download", name, dir + "/" + name + ".bin", 100);
		}
		UploadManager.getInstance(ctx).addUploadTask(server.url() + "/upload", "{\"NAME\":\"next.up\"}", up.getPath(), 3000);
		DownloadManager.getInstance(ctx).addDownloadTask(server.url() + "/download", "next.bin", dir + "/next.bin", 3000);
		await(() -> Arrays.equals(bytes(3000, 23), server.files.get("next.up")) && server.ranges.contains("bytes=0-2999"));
	}

	private static boolean done(List<Intent> progress, String id, int size) {
		for (Intent i : progress) {
			if (id.equals(i.getStringExtra("TASKID")) && i.getIntExtra("COMPLETE", -1) == size && i.getIntExtra("FILESIZE", -1) == size) return true;
		}
		return false;
	}

	private static byte[] bytes(int n, int seed) {
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++) b[i] = (byte) (i * seed + i / 251);
		return b;
	}

	static void await(BooleanSupplier cond) throws InterruptedException {
		for (int i = 0; i < 500 && !cond.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(cond.getAsBoolean());
	}
}
