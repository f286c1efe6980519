package com.galvovex.jh.MobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.login.OAuthManager;
import com.galvovex.jh.MobileOffice.login.YCSZFLoginActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import office.OfficeServer;

/**
 * The start: the office server stand-in on 127.0.0.1, the launcher activity as the host starts it,
 * screenshots in target/screens/. Users are in stubs/server/office/office-data.json.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@Before
	public void freshProcess() {
		// 每个测试如同新启动的进程
		com.galvovex.base.config.ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
		YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 0;
		YCSZFBaseManager.setAPPID(null);
	}

	private static Intent launcherIntent() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(RuntimeEnvironment.getApplication(), YCSZFLoginActivity.class.getName());
		return intent;
	}

	/** The next activity started, past the system's permission request the form makes. */
	private static Intent nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		while (next != null && next.getComponent() == null
				&& "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/** Runs the main looper until the activity starts another one, at most 5 s. */
	private static Intent awaitStarted(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		Intent next = nextStarted(activity);
		while (next == null && System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			next = nextStarted(activity);
		}
		return next;
	}

	private static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static void shot(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File(dir, name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	private static void type(Activity login, String name, String password) {
		((EditText) login.findViewById(R.id.name)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
	}

	/** Log in with a user of the server's data, reach the main screen, log out to the form. */
	@Test
	public void loginToMainAndLogOut() throws Exception {
		YCSZFLoginActivity login = Robolectric.buildActivity(YCSZFLoginActivity.class, launcherIntent()).setup().get();
		shot(login, "login.png");
		assertTrue(login.findViewById(R.id.save_name_pwd) instanceof CheckBox);

		type(login, "zhangwei", "zw2024");
		((CheckBox) login.findViewById(R.id.save_name_pwd)).setChecked(true);
		login.findViewById(R.id.login).performClick();
		Intent next = awaitStarted(login);
		assertNotNull("login did not start the main screen", next);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals("张伟", YCSZFBaseManager.getLoginUserInfo().getData().getUserName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idleFor(1000);
		// 底部标签，默认待办
		for (int id : new int[]{R.id.ll_PendingPage, R.id.ll_SendPage, R.id.ll_receive, R.id.ll_my, R.id.ll_meeting, R.id.ll_memos}) {
			assertEquals(View.VISIBLE, main.findViewById(id).getVisibility());
		}
		assertTrue(main.findViewById(R.id.ll_PendingPage).isSelected());
		shot(main, "main.png");

		// 退出：待办列表头部的返回按钮
		main.findViewById(R.id.ib_PendingDocList_back).performClick();
		Intent back = shadowOf(main).getNextStartedActivity();
		assertEquals(YCSZFLoginActivity.class.getName(), back.getComponent().getClassName());
		assertTrue(main.isFinishing());

		// 登录界面带出保存的用户名和密码，且退出后不自动登录
		YCSZFLoginActivity again = Robolectric.buildActivity(YCSZFLoginActivity.class, back).setup().get();
		assertEquals("zhangwei", ((EditText) again.findViewById(R.id.name)).getText().toString());
		assertEquals("zw2024", ((EditText) again.findViewById(R.id.password)).getText().toString());
		idleFor(500);
		assertNull(nextStarted(again));
		assertFalse(again.isFinishing());

		// 下次启动程序(新进程)：记住了密码，自动登录
		YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 0;
		YCSZFLoginActivity restart = Robolectric.buildActivity(YCSZFLoginActivity.class, launcherIntent()).setup().get();
		Intent auto = awaitStarted(restart);
		assertNotNull("no auto-login", auto);
		assertEquals(MainActivity.class.getName(), auto.getComponent().getClassName());
	}

	/** A wrong password stays on the form with the failure message; an empty name sends nothing. */
	@Test
	public void refusedLogins() throws Exception {
		YCSZFLoginActivity login = Robolectric.buildActivity(YCSZFLoginActivity.class, launcherIntent()).setup().get();

		type(login, "zhangwei", "wrong");
		login.findViewById(R.id.login).performClick();
		idleFor(1500);
		assertNull(nextStarted(login));
		assertFalse(login.isFinishing());
		assertEquals("用户名密码错误！", ShadowToast.getTextOfLatestToast());

		type(login, "", "zw2024");
		login.findViewById(R.id.login).performClick();
		assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
		idleFor(500);
		assertNull(nextStarted(login));
	}

	/** The link ?sessionid=&appid=&ver= (a session the server gave) opens the main screen on appid's tab. */
	@Test
	public void deepLinkOpensMain() throws Exception {
		// 另一程序(如钉钉)已登录得到的会话
		new OAuthManager(RuntimeEnvironment.getApplication()).login("lina", "ln2024", new Handler(Looper.getMainLooper()));
		idleFor(1000);
		String session = YCSZFBaseManager.getGUID();
		YCSZFBaseManager.setGUID(null);
		YCSZFBaseManager.setLoginUserInfo(null);

		Intent link = new Intent(Intent.ACTION_VIEW,
				Uri.parse("jhmobileoffice://open?sessionid=" + session + "&appid=fw&ver=1.2.8"));
		link.setClassName(RuntimeEnvironment.getApplication(), YCSZFLoginActivity.class.getName());
		YCSZFLoginActivity login = Robolectric.buildActivity(YCSZFLoginActivity.class, link).setup().get();
		Intent next = nextStarted(login);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(session, YCSZFBaseManager.getGUID());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		assertTrue(main.findViewById(R.id.ll_SendPage).isSelected());
		idleFor(1000);
		assertEquals("李娜", YCSZFBaseManager.getLoginUserInfo().getData().getUserName());
	}
}
