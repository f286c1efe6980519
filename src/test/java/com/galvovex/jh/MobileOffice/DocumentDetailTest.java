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
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity;
import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity2;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep2Data;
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
import org.robolectric.shadows.ShadowDialog;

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

	/** Text of the opinion rows in the list (opinion and signer). */
	static String rows(ListView list) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			GwblDetailShyjStep2Data o = (GwblDetailShyjStep2Data) list.getAdapter().getItem(i);
			b.append(o.getOpinion()).append(' ').append(o.getRealname()).append('|');
		}
		return b.toString();
	}

	/** Clicks the add-opinion box; returns the dialog that opens with the view id (choice or insert). */
	static Dialog opinionDialog(Activity a, int id) throws Exception {
		a.findViewById(R.id.et_shyj_insert).performClick();
		for (int i = 0; i < 60; i++) {
			idleFor(50);
			Dialog d = ShadowDialog.getLatestDialog();
			if (d != null && d.isShowing() && d.findViewById(id) != null) {
				return d;
			}
		}
		return null;
	}

	@Test
	public void processTheForm() throws Exception {
		Activity a = open("2001", 1);
		idleFor(1500); // the edit right arrives by broadcast
		ListView shyj = a.findViewById(R.id.lv_shyj);
		EditText title = a.findViewById(R.id.tv_value_oa_title);
		assertEquals("关于做好年度安全生产工作的通知", title.getText().toString());

		// 新增: no opinion of mine yet, so the custom opinions are offered
		Dialog insert = opinionDialog(a, R.id.rg_insertopinion);
		RadioGroup custom = insert.findViewById(R.id.rg_insertopinion);
		assertEquals(3, custom.getChildCount());
		assertEquals("同意", ((TextView) custom.getChildAt(0)).getText().toString());
		((EditText) insert.findViewById(R.id.et_shyj_insert_input)).setText("拟同意，请李娜阅。");
		insert.findViewById(R.id.btn_insert_opinion_ok).performClick();
		idleFor(1500);
		assertTrue(rows(shyj), rows(shyj).contains("拟同意，请李娜阅。 张伟|") && rows(shyj).contains("请秘书科办理。 王芳|"));

		// 修改
		Dialog choose = opinionDialog(a, R.id.hobby);
		RadioGroup mine = choose.findViewById(R.id.hobby);
		assertEquals(1, mine.getChildCount());
		mine.getChildAt(0).performClick();
		choose.findViewById(R.id.btn_ShyjEdit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_input_shyj)).setText("同意。");
		edit.findViewById(R.id.btn_shyj_input_ok).performClick();
		idleFor(1500);
		assertTrue(rows(shyj), rows(shyj).contains("同意。") && !rows(shyj).contains("拟同意"));

		// 删除
		choose = opinionDialog(a, R.id.hobby);
		((RadioGroup) choose.findViewById(R.id.hobby)).getChildAt(0).performClick();
		choose.findViewById(R.id.btn_ShyjDel).performClick();
		idleFor(1500);
		assertTrue(rows(shyj), !rows(shyj).contains("同意。"));

		// 保存: the next detail read returns the field
		title.setText("关于做好2026年度安全生产工作的通知");
		a.findViewById(R.id.bt_cld_save).performClick();
		idleFor(1500);
		shot(a, "detail_form.png");
		Activity again = open("2001", 1);
		assertEquals("关于做好2026年度安全生产工作的通知", ((EditText) again.findViewById(R.id.tv_value_oa_title)).getText().toString());
	}
}
