package com.galvovex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.galvovex.app.analytics.UploadThread;
import com.galvovex.base.config.ConfigManager;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Properties;

import analytics.AnalyticsServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = FounderAPP.class)
public class AnalyticsTest {

	/** Job 28: device info and crash files reach the analytics server; a sent crash file is deleted. */
	@Test
	public void uploadsDeviceInfoAndCrashFiles() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConfigManager.getInstance().init(FounderAPP.context);
		AnalyticsServer server = new AnalyticsServer().mount();
		try {
			File crash = new File(ConfigManager.getCrashPath(), "crash-2026-12-16-04-00-00.txt");
			crash.getParentFile().mkdirs();
			Files.write(crash.toPath(), "java.lang.NullPointerException".getBytes());
			File info = new File(ConfigManager.getDataPath(), "deviceinfo.txt");

			new Thread(new UploadThread()).start();
			for (int i = 0; i < 500 && (crash.exists() || !info.exists() || !"true".equals(load(info).getProperty("uploaded.status"))); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
			assertTrue(!crash.exists() && "true".equals(load(info).getProperty("uploaded.status")));
			assertEquals(2, server.uploads.size());
			for (AnalyticsServer.Upload u : server.uploads) {
				if (u.kind.equals("crashFileUpload")) {
					assertEquals(crash.getName(), u.fileName);
					assertEquals("java.lang.NullPointerException", u.content);
				} else {
					assertEquals("deviceInfoFileUpload", u.kind);
					assertTrue(u.content.contains("app.packageName=" + FounderAPP.context.getPackageName()));
				}
			}
		} finally {
			server.unmount();
		}
	}

	private static Properties load(File f) throws Exception {
		Properties p = new Properties();
		try (FileInputStream in = new FileInputStream(f)) {
			p.load(in);
		}
		return p;
	}
}
