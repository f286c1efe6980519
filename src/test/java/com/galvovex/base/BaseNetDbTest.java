package com.galvovex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.db.DBHelper;
import com.galvovex.base.net.Parameter;
import com.galvovex.base.net.SyncHttp;
import com.galvovex.gtzj.net.RequestParameter;
import com.galvovex.gtzj.net.RequestResult;
import com.galvovex.gtzj.net.SimpleRequestParameter;

import java.io.File;
import java.util.Arrays;

import mam.MamServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaseNetDbTest {

	/** Job 29: blocking POST and GET through base SyncHttp; the DB helper's database at its configured path. */
	@Test
	public void syncHttpAndDbHelper() throws Exception {
		MamServer server = new MamServer().start();
		String url = server.url() + "/client/deviceapp.do";
		RequestResult posted = new SyncHttp().doPost(new SimpleRequestParameter(url, "[{\"packageName\":\"com.example.mail\",\"versionCode\":5}]"));
		assertEquals(0, posted.code);
		assertEquals("0", JSON.parseObject(posted.content).getString("code"));

		RequestParameter get = new RequestParameter();
		get.url = url;
		get.params = Arrays.asList(new Parameter("packageName", "com.example.mail"));
		RequestResult got = new SyncHttp().doGet(get);
		assertEquals(5, JSON.parseObject(got.content).getJSONArray("apps").getJSONObject(0).getIntValue("versionCode"));
		// a value with a space, an ampersand and Chinese reaches the server whole
		new SyncHttp().doPost(new SimpleRequestParameter(url, "[{\"packageName\":\"日程 & 会议\",\"versionCode\":2}]"));
		get.params = Arrays.asList(new Parameter("packageName", "日程 & 会议"));
		got = new SyncHttp().doGet(get);
		assertEquals(2, JSON.parseObject(got.content).getJSONArray("apps").getJSONObject(0).getIntValue("versionCode"));
		server.stop();
		assertEquals(1, new SyncHttp().doPost(new SimpleRequestParameter(url, "[]")).code);

		Application app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ConfigManager.getInstance().init(app);
		File db = new File(Environment.getExternalStorageDirectory(), "MobileOffice/mobileoffice.db");
		assertEquals(db.getPath(), DBHelper.getInstance(app).getWritableDatabase().getPath());
		assertTrue(db.exists());
	}
}
