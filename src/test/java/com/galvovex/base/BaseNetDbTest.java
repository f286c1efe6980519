package com.galvovex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.galvovex.base.config.ConfigManager;
import com.galvovex.base.db.DBHelper;
import com.galvovex.base.mgr.BaseManager;
import com.galvovex.base.net.Parameter;
import com.galvovex.base.net.SyncHttp;
import com.galvovex.gtzj.net.RequestParameter;
import com.galvovex.gtzj.net.RequestResult;
import com.galvovex.gtzj.net.SimpleRequestParameter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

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

		// the GET helpers of BaseManager send a GET with the parameters in the query
		final MamServer again = new MamServer().start();
		final List<Message> replies = new ArrayList<>();
		final Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(Message.obtain(msg));
			}
		};
		new BaseManager() {
			{
				doGetRequestMap(again.url() + "/client/deviceapp.do", Collections.singletonMap("packageName", "com.example.mail"), Map.class, handler);
			}
		};
		for (int i = 0; i < 100 && replies.isEmpty(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		again.stop();
		assertEquals(BaseManager.RESPONSE_OK, replies.get(0).what);
		assertTrue(((Map<?, ?>) replies.get(0).obj).containsKey("apps"));
	}
}
