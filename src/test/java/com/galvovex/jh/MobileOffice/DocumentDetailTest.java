package com.galvovex.jh.MobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity;
import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity2;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.login.OAuthManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import office.OfficeServer;

/** Jobs 5-7: a pending row opens NullActivity, which opens the detail; the form; the operator buttons. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentDetailTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	static void shot(Activity activity, String name) throws Exception {
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File("target/screens", name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** Logs in as the pending rows' owner and opens row dataid as PendingDocPageFragment does. */
	static Activity open(String dataid, int flag) throws Exception {
		com.galvovex.base.config.ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
		new OAuthManager(RuntimeEnvironment.getApplication()).login("zhangwei", "zw2024", new Handler(Looper.getMainLooper()));
		idleFor(800);
		Intent row = new Intent(RuntimeEnvironment.getApplication(), NullActivity.class);
		row.putExtra("dataid", dataid);
		row.putExtra("SendOrReceiveFlag", flag);
		NullActivity nul = Robolectric.buildActivity(NullActivity.class, row).setup().get();
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			idleFor(50);
			next = shadowOf(nul).getNextStartedActivity();
		}
		assertNotNull("the detail was not opened", next);
		Class<? extends Activity> c = flag == 1 ? GwblDetailActivity.class : GwblDetailActivity2.class;
		assertEquals(c.getName(), next.getComponent().getClassName());
		Activity detail = Robolectric.buildActivity(c, next).setup().get();
		idleFor(1500);
		return detail;
	}

	@Test
	public void openV1AndV2WithTabs() throws Exception {
		Activity v1 = open("2001", 1);
		shot(v1, "detail_v1.png");
		Activity v2 = open("2002", 2);
		shot(v2, "detail_v2.png");
	}
}
