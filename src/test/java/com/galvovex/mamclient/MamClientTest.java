package com.galvovex.mamclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;

import com.galvovex.mamclient.sdk.MAMClient;
import com.galvovex.mamclient.sdk.MAMConstants;
import com.galvovex.mamclient.sdk.app.AppBroadcastReceiver;
import com.galvovex.mamclient.sdk.app.UploadIntentService;
import com.galvovex.mamclient.sdk.usage.BaseApplication;
import com.galvovex.mamclient.sdk.usage.ReportIntentService;
import com.galvovex.mamclient.utils.Coder;

import mam.MamServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MamClientTest {
	private MamServer server;
	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new MamServer().start();
		MAMConstants.BASE_URL = server.url();
		MAMConstants.allowUpLoad = true;
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Job 26: a full scan, then an install and an uninstall heard by the receiver, reach the server. */
	@Test
	public void reportsInstalledApps() {
		install("com.example.mail", 3);
		new MAMClient(app).appScan();
		runServices();
		assertEquals(Integer.valueOf(3), server.apps.get("com.example.mail"));

		install("com.example.chat", 1);
		shadowOf(app.getPackageManager()).removePackage("com.example.mail");
		new AppBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.chat")));
		new AppBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.mail")));
		runServices();
		assertEquals(Integer.valueOf(1), server.apps.get("com.example.chat"));
		assertFalse(server.apps.containsKey("com.example.mail"));
	}

	/** Job 26: foreground spans are reported; one made while uploads are off is sent with the next. */
	@Test
	public void usageSpansKeepBacklog() throws Exception {
		MAMConstants.allowUpLoad = false;
		foregroundSpan();
		runServices();
		assertEquals(0, server.usage.size());

		MAMConstants.allowUpLoad = true;
		foregroundSpan();
		runServices();
		assertEquals(2, server.usage.size());
		assertEquals(app.getPackageName(), server.usage.get(1).getString("packageName"));
		// with no IMEI, the placeholder serial that many phones share names no device
		assertNotEquals(Coder.encryptBASE64(Build.UNKNOWN), server.usage.get(1).getString("udid"));
		assertTrue(Long.parseLong(server.usage.get(1).getString("length")) >= 1);
	}

	private void foregroundSpan() throws InterruptedException {
		ActivityController<Activity> c = Robolectric.buildActivity(Activity.class).setup();
		Thread.sleep(1100);
		c.pause().stop();
	}

	private void install(String pkg, int version) {
		PackageInfo p = new PackageInfo();
		p.packageName = pkg;
		p.versionCode = version;
		p.versionName = version + ".0";
		p.applicationInfo = new ApplicationInfo();
		p.applicationInfo.packageName = pkg;
		p.applicationInfo.nonLocalizedLabel = pkg.substring(12);
		shadowOf(app.getPackageManager()).installPackage(p);
	}

	private void runServices() {
		Intent i;
		while ((i = shadowOf(app).getNextStartedService()) != null) {
			if (i.getComponent().getClassName().equals(UploadIntentService.class.getName())) {
				Robolectric.buildIntentService(UploadIntentService.class, i).create().handleIntent();
			} else {
				Robolectric.buildIntentService(ReportIntentService.class, i).create().handleIntent();
			}
		}
	}
}
