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
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.activity.ChulidanOperatorListActivity;
import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity;
import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity2;
import com.galvovex.jh.MobileOffice.activity.GwblOrganizationPersonSelectActivity;
import com.galvovex.jh.MobileOffice.activity.GwblPersonSelectActivity;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblDetailShyjStep2Data;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfPendingDoc;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.login.OAuthManager;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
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
		return open("zhangwei", "zw2024", dataid, flag);
	}

	static Activity open(String user, String password, String dataid, int flag) throws Exception {
		return detail(user, password, dataid, flag).get();
	}

	/** As open, logged in as user; the detail's controller, to take it through its lifecycle. */
	static ActivityController<? extends Activity> detail(String user, String password, String dataid, int flag) throws Exception {
		com.galvovex.base.config.ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
		new OAuthManager(RuntimeEnvironment.getApplication()).login(user, password, new Handler(Looper.getMainLooper()));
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
		ActivityController<? extends Activity> detail = Robolectric.buildActivity(c, next).setup();
		idleFor(1500);
		return detail;
	}

	static String titles(Activity a) {
		PagerAdapter pages = ((ViewPager) a.findViewById(R.id.viewPager)).getAdapter();
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < pages.getCount(); i++) {
			b.append(pages.getPageTitle(i)).append('|');
		}
		return b.toString();
	}

	@Test
	public void openV1AndV2WithTabs() throws Exception {
		Activity v1 = open("2001", 1);
		shot(v1, "detail_v1.png");
		assertEquals("处理单|正文|办事正文|附件|操作记录|", titles(v1));
		Activity v2 = open("2002", 2);
		shot(v2, "detail_v2.png");
		assertEquals("处理单|正文|相关材料|附件|操作记录|传阅|", titles(v2));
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
		return awaitDialog(id);
	}

	/** The dialog that opens (within 3 s) with the view id. */
	static Dialog awaitDialog(int id) throws Exception {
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

		// 保存: the next detail read returns the fields
		title.setText("关于做好2026年度安全生产工作的通知");
		((EditText) a.findViewById(R.id.tv_value_mainread)).setText("各街道办事处、各社区居委会");
		((EditText) a.findViewById(R.id.tv_value_sequence)).setText("2026-2001号");
		a.findViewById(R.id.bt_cld_save).performClick();
		idleFor(1500);
		shot(a, "detail_form.png");
		Activity again = open("2001", 1);
		assertEquals("关于做好2026年度安全生产工作的通知", ((EditText) again.findViewById(R.id.tv_value_oa_title)).getText().toString());
		assertEquals("各街道办事处、各社区居委会", ((EditText) again.findViewById(R.id.tv_value_mainread)).getText().toString());
		assertEquals("2026-2001号", ((EditText) again.findViewById(R.id.tv_value_sequence)).getText().toString());
	}

	/** Adds an opinion through the add-opinion box; the form reloads after it. */
	static void addOpinion(Activity a, String text) throws Exception {
		Dialog insert = opinionDialog(a, R.id.rg_insertopinion);
		((EditText) insert.findViewById(R.id.et_shyj_insert_input)).setText(text);
		insert.findViewById(R.id.btn_insert_opinion_ok).performClick();
		idleFor(1500);
	}

	/** A receive form (viewtab 5) whose qpfield lists sequence saves an edited 序号. */
	@Test
	public void saveSequenceOnReceiveForm() throws Exception {
		Activity a = open("lina", "ln2024", "2006", 2);
		// GwblDetailActivity2's edit broadcast carries no field list; the reload after an opinion sets it
		addOpinion(a, "已阅。");
		((EditText) a.findViewById(R.id.tv_value_assDocSeq)).setText("收〔2026〕9");
		a.findViewById(R.id.bt_cld_save).performClick();
		idleFor(1500);
		Activity again = open("lina", "ln2024", "2006", 2);
		assertEquals("收〔2026〕9", ((EditText) again.findViewById(R.id.tv_value_assDocSeq)).getText().toString());
	}

	/** A title edited before an opinion is added (which reloads the form) is still saved. */
	@Test
	public void saveTitleEditedBeforeAnOpinion() throws Exception {
		Activity a = open("lina", "ln2024", "2005", 2);
		idleFor(1500); // the editable fields arrive with the form's reload
		((EditText) a.findViewById(R.id.tv_value_oa_title)).setText("关于做好2027年元旦值班工作的通知");
		addOpinion(a, "已阅。");
		a.findViewById(R.id.bt_cld_save).performClick();
		idleFor(1500);
		Activity again = open("lina", "ln2024", "2005", 2);
		assertEquals("关于做好2027年元旦值班工作的通知", ((EditText) again.findViewById(R.id.tv_value_oa_title)).getText().toString());
	}

	/**
	 * A reader with no task on the document gets no operation button, yet may tap her own opinion
	 * (qpfield shyj): it is offered for editing, and OK without a handling step tells her so.
	 */
	@Test
	public void editOwnOpinionWithoutTask() throws Exception {
		Activity a = open("wangfang", "wf2024", "2002", 2);
		idleFor(1000);
		ListView shyj = a.findViewById(R.id.lv_shyj);
		assertEquals("请各科室参会。 王芳|", rows(shyj));
		shyj.performItemClick(null, 0, 0);
		Dialog choose = awaitDialog(R.id.hobby);
		assertNotNull("her opinion was not offered", choose);
		((RadioGroup) choose.findViewById(R.id.hobby)).getChildAt(0).performClick();
		choose.findViewById(R.id.btn_ShyjEdit).performClick();
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.et_input_shyj)).setText("请各科室准时参会。");
		edit.findViewById(R.id.btn_shyj_input_ok).performClick();
		idleFor(500);
		assertEquals("未获取到办理节点!", ShadowToast.getTextOfLatestToast());
		assertTrue(edit.isShowing());
		assertEquals("请各科室参会。 王芳|", rows(shyj));
	}

	/** Taps the item of the bottom sheet shown last (the 更多 buttons). */
	static void sheet(String item) throws Exception {
		View v = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
		v.performClick();
		idleFor(300);
	}

	static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * The send buttons under 更多: 送签 without hidetabs opens the person tree; back from 提交's
	 * handler selection, the detail reloads with its tabs once.
	 */
	@Test
	public void sendButtonsAndBack() throws Exception {
		ActivityController<? extends Activity> detail = detail("lina", "ln2024", "2004", 1);
		Activity a = detail.get();
		assertEquals("处理单|附件|", titles(a));
		a.findViewById(R.id.bt_operator).performClick();
		sheet("送签");
		Intent tree = shadowOf(a).getNextStartedActivity();
		assertEquals(GwblOrganizationPersonSelectActivity.class.getName(), tree.getComponent().getClassName());
		assertEquals("persons", tree.getStringExtra("treeType"));

		a.findViewById(R.id.bt_operator).performClick();
		sheet("提交");
		Intent persons = shadowOf(a).getNextStartedActivity();
		assertEquals(GwblPersonSelectActivity.class.getName(), persons.getComponent().getClassName());
		detail.pause().stop();
		Robolectric.buildActivity(GwblPersonSelectActivity.class, persons).setup().get().onBackPressed();
		detail.restart().start().resume();
		idleFor(1500);
		assertEquals("处理单|附件|", titles(a));
	}

	/** Data ids of the session user's pending rows, read as PendingDocPageFragment reads them. */
	static String pending(boolean toRead) throws Exception {
		final Object[] rows = new Object[1];
		Handler h = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				rows[0] = msg.obj;
			}
		};
		if (toRead) {
			new GwblManager(RuntimeEnvironment.getApplication()).getPendingReadDocList(1, 20, h);
		} else {
			new GwblManager(RuntimeEnvironment.getApplication()).getPendingDocList(1, 20, h);
		}
		for (int i = 0; i < 60 && rows[0] == null; i++) {
			idleFor(50);
		}
		StringBuilder b = new StringBuilder();
		for (Object r : (List<?>) rows[0]) {
			b.append(((GwblRootOfPendingDoc.Data.Rows) r).dataid).append(',');
		}
		return b.toString();
	}

	@Test
	public void operatorButtonsAndEndTaskNote() throws Exception {
		Activity a = open("2002", 2);
		// the buttons take the ids the server gives them
		Button first = a.findViewById(1);
		Button second = a.findViewById(2);
		assertEquals("办结", first.getText().toString());
		assertEquals("结束并填写意见", second.getText().toString());
		assertTrue(pending(false).contains("2002,"));
		first.performClick();
		AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(1000);
		assertEquals(a.getString(R.string.operator_result_success), ShadowToast.getTextOfLatestToast());
		assertTrue(!pending(false).contains("2002,"));

		// the operator list screen shows the buttons it is handed
		ArrayList<GwblChulidanOperatorButton.DataBean> buttons = new ArrayList<>();
		buttons.add(new Gson().fromJson("{\"id\":1,\"text\":\"办结\"}", GwblChulidanOperatorButton.DataBean.class));
		ChulidanOperatorListActivity.actionStart(a, buttons);
		Activity list = Robolectric.buildActivity(ChulidanOperatorListActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
		assertEquals("办结", ((Button) list.findViewById(1)).getText().toString());

		Activity b = open("2003", 74);
		assertTrue(pending(true).contains("2003,"));
		((Button) b.findViewById(2)).performClick();
		Dialog note = ShadowDialog.getLatestDialog();
		((EditText) note.findViewById(R.id.et_input_shyj)).setText("会议已取消，结束办理。");
		note.findViewById(R.id.btn_shyj_input_ok).performClick();
		idleFor(1000);
		assertEquals(a.getString(R.string.operator_result_success), ShadowToast.getTextOfLatestToast());
		assertTrue(!pending(true).contains("2003,"));
	}
}
