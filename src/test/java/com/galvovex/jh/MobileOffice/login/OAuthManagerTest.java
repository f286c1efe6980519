package com.galvovex.jh.MobileOffice.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galvovex.base.config.ConfigManager;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.entity.UserInfoEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import office.OfficeServer;

/** Log in as the login screen does, against the office server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OAuthManagerTest {

	private Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		ConfigManager.getInstance().init(app);
		YCSZFBaseManager.setGUID(null);
		YCSZFBaseManager.setLoginUserInfo(null);
	}

	/** Runs the main looper until the manager's message arrives; returns a copy of it. */
	private static Message await(Message[] box) throws InterruptedException {
		for (int i = 0; i < 500 && box[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		assertNotNull("no answer", box[0]);
		return box[0];
	}

	private static Handler recorder(final Message[] box) {
		return new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				box[0] = Message.obtain(msg);
			}
		};
	}

	@Test
	public void loginSetsSessionAndUser() throws Exception {
		Message[] box = new Message[1];
		new OAuthManager(app).login("zhangwei", "zw2024", recorder(box));
		Message msg = await(box);

		assertEquals(YCSZFBaseManager.LOGIN, msg.what);
		assertEquals(YCSZFBaseManager.LOGIN_SUCCESS, msg.obj);
		assertEquals(32, YCSZFBaseManager.getGUID().length());
		assertEquals(YCSZFBaseManager.getGUID(),
				YCSZFBaseManager.getAuthResponse().getData().getData().getM_sessionid());
		assertEquals("zhangwei", YCSZFBaseManager.getUserId());
		assertEquals("zw2024", YCSZFBaseManager.getUserInfo().getPassword());
		assertFalse("password sent in the URL", System.getProperty(OfficeServer.LOGIN_QUERY).contains("target"));
		UserInfoEntity.DataBean user = YCSZFBaseManager.getLoginUserInfo().getData();
		assertEquals("张伟", user.getUserName());
		assertEquals(11, user.getMyUnit().getId());
		assertEquals(10, user.getMySurpiror().getId());
		assertEquals(1, user.getMyArea().getId());
	}

	@Test
	public void wrongPasswordOrUnknownUserFails() throws Exception {
		String[][] tries = {{"zhangwei", "wrong"}, {"nobody", "zw2024"}};
		for (String[] t : tries) {
			Message[] box = new Message[1];
			new OAuthManager(app).login(t[0], t[1], recorder(box));
			Message msg = await(box);

			assertEquals(YCSZFBaseManager.LOGIN, msg.what);
			assertEquals(YCSZFBaseManager.LOGIN_FAILURE, msg.obj);
			assertEquals("用户名密码错误！", msg.getData().getString("errMsg"));
			assertNull(YCSZFBaseManager.getGUID());
			assertNull(YCSZFBaseManager.getLoginUserInfo());
		}
	}

	/** The deep link hands over a session id; the user is fetched by it. An unknown one fills nothing. */
	@Test
	public void userInfoBySession() throws Exception {
		Message[] box = new Message[1];
		new OAuthManager(app).login("lina", "ln2024", recorder(box));
		await(box);
		String session = YCSZFBaseManager.getGUID();
		YCSZFBaseManager.setLoginUserInfo(null);

		YCSZFBaseManager.setGUID(session);
		box[0] = null;
		new OAuthManager(app).getUserinfobyMsession(recorder(box));
		Message msg = await(box);
		assertEquals(YCSZFBaseManager.GET_USERINFO, msg.what);
		assertNull(msg.obj);
		assertEquals("lina", YCSZFBaseManager.getLoginUserInfo().getData().getLoginName());
		assertEquals(12, YCSZFBaseManager.getLoginUserInfo().getData().getMyUnit().getId());

		YCSZFBaseManager.setLoginUserInfo(null);
		YCSZFBaseManager.setGUID("0000");
		box[0] = null;
		new OAuthManager(app).getUserinfobyMsession(recorder(box));
		await(box);
		assertNull(YCSZFBaseManager.getLoginUserInfo());
	}
}
