package com.galvovex.jh.MobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvador.ofdview.OFDView;
import com.galvovex.jh.MobileOffice.FileSys.OpenFileDialog;
import com.galvovex.jh.MobileOffice.activity.GwblDetailActivity2;
import com.galvovex.jh.MobileOffice.activity.GwblOrganizationPersonSelectActivity;
import com.galvovex.jh.MobileOffice.activity.GwblPersonSelectActivity;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.entity.GwblChulidanOperatorButton;
import com.galvovex.jh.MobileOffice.entity.GwblDataIsSendRead;
import com.galvovex.jh.MobileOffice.entity.GwblDetailOfChulidaData2;
import com.galvovex.jh.MobileOffice.entity.GwblFujianData;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfPendingDoc;
import com.galvovex.jh.MobileOffice.entity.RelmaterialsData;
import com.galvovex.jh.MobileOffice.entity.RowsBean;
import com.galvovex.jh.MobileOffice.gwbl.GwblManager;
import com.galvovex.jh.MobileOffice.login.OAuthManager;
import com.galvovex.jh.MobileOffice.treeHelp.tree.bean.Node;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormCaoZuoJiLu;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormChuLiDan2IsSendRead;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormFuJian;
import com.galvovex.jh.MobileOffice.view.Fragment.GwblFragmentFormRel;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import office.OfficeServer;

/**
 * Next handler selection, read receipts, attachments/related material/history, file upload and
 * download, against the office server stand-in; screenshots in target/screens/handlers-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HandlersAndFilesTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@Before
	public void freshProcess() throws Exception {
		// FileProvider caches its roots statically; each test has its own storage folders
		java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((java.util.Map<?, ?>) roots.get(null)).clear();
		// 设备有SD卡：数据目录在外部存储下
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		com.galvovex.base.config.ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
	}

	private static void login(String name, String password) throws Exception {
		YCSZFBaseManager.setGUID(null);
		new OAuthManager(RuntimeEnvironment.getApplication()).login(name, password, new Handler(Looper.getMainLooper()));
		waitFor(() -> YCSZFBaseManager.getLoginUserInfo() != null && YCSZFBaseManager.getGUID() != null
				&& name.equals(YCSZFBaseManager.getLoginUserInfo().getData().getLoginName()));
	}

	/** Runs the main looper until the condition holds, at most 8 s. */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 8000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static Intent started(Activity caller) {
		return shadowOf(caller).getNextStartedActivity();
	}

	private static void shot(Activity activity, String name) throws Exception {
		shadowOf(Looper.getMainLooper()).idle();
		View v = activity.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/screens/handlers-" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	private static GwblChulidanOperatorButton.DataBean button(String text, String url) {
		return new Gson().fromJson("{\"id\":7,\"text\":\"" + text + "\",\"title\":\"" + text + "\",\"url\":\"" + url + "\"}",
				GwblChulidanOperatorButton.DataBean.class);
	}

	private static int row(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Node) list.getAdapter().getItem(i)).getName())) {
				return i;
			}
		}
		return -1;
	}

	private static void click(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/** The logged-in user's pending tasks, as the pending list asks for them. */
	private static List<GwblRootOfPendingDoc.Data.Rows> pending() throws Exception {
		final List<GwblRootOfPendingDoc.Data.Rows> rows = new ArrayList<>();
		final boolean[] done = {false};
		new GwblManager(RuntimeEnvironment.getApplication()).getPendingDocList(1, 20, new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				rows.addAll((List<GwblRootOfPendingDoc.Data.Rows>) msg.obj);
				done[0] = true;
			}
		});
		waitFor(() -> done[0]);
		return rows;
	}

	private static List<String> ids(List<GwblRootOfPendingDoc.Data.Rows> rows) {
		List<String> ids = new ArrayList<>();
		for (GwblRootOfPendingDoc.Data.Rows r : rows) {
			ids.add(r.dataid);
		}
		return ids;
	}

	/** Job 8: the unit tree from the server, a person of a group chosen, sent on: the task moves to her. */
	@Test
	public void selectNextHandlerAndSend() throws Exception {
		login("zhangwei", "zw2024");
		GwblRootOfPendingDoc.Data.Rows task = pending().get(0);
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		// 处理单的“送签”按钮(senddoc.jsp，不隐藏人员)：上级单位下的成员树
		GwblChulidanOperatorButton.DataBean send = button("送签", "commonoper/senddoc.jsp?hidetabs=units&unitlevel=up&tasktype=1");
		GwblOrganizationPersonSelectActivity.actionStart(detail, send, task.dataid, "10", 1, "persons");
		GwblOrganizationPersonSelectActivity org = Robolectric.buildActivity(GwblOrganizationPersonSelectActivity.class, started(detail)).setup().get();
		final ListView tree = (ListView) org.findViewById(R.id.lv_id_tree);
		waitFor(() -> tree.getAdapter() != null && tree.getAdapter().getCount() == 2);
		assertTrue(row(tree, "秘书科") >= 0);

		click(tree, row(tree, "综合科"));
		waitFor(() -> row(tree, "李娜") >= 0);
		click(tree, row(tree, "李娜"));
		assertTrue(((Node) tree.getAdapter().getItem(row(tree, "李娜"))).isChecked());
		shot(org, "tree");

		org.findViewById(R.id.btn_songshenqian_ok).performClick();
		Intent next = started(org);
		assertEquals(GwblPersonSelectActivity.class.getName(), next.getComponent().getClassName());
		GwblPersonSelectActivity persons = Robolectric.buildActivity(GwblPersonSelectActivity.class, next).setup().get();
		assertTrue(((CheckBox) persons.findViewById(102)).isChecked());
		final EditText hint = (EditText) persons.findViewById(R.id.et_tishixinxi);
		waitFor(() -> hint.getText().toString().contains("《" + task.title + "》"));
		shot(persons, "persons");

		persons.findViewById(R.id.btn_songshenqian_ok).performClick();
		waitFor(persons::isFinishing);
		assertTrue(org.isFinishing());
		assertFalse(ids(pending()).contains(task.dataid));
		login("lina", "ln2024");
		assertTrue(ids(pending()).contains(task.dataid));

		// 送回，服务器状态复原
		sendBack(task.dataid, "zhangwei");

		// 送单位(隐藏人员)：单位树中选科室，科室的人收到待办
		login("zhangwei", "zw2024");
		GwblOrganizationPersonSelectActivity.actionStart(detail, button("送签", "commonoper/senddoc.jsp?hidetabs=persons&unitlevel=up"), task.dataid, "", 1, "units");
		org = Robolectric.buildActivity(GwblOrganizationPersonSelectActivity.class, started(detail)).setup().get();
		final ListView units = (ListView) org.findViewById(R.id.lv_id_tree);
		waitFor(() -> units.getAdapter() != null && row(units, "综合科") >= 0);
		click(units, row(units, "综合科"));
		org.findViewById(R.id.btn_songshenqian_ok).performClick();
		persons = Robolectric.buildActivity(GwblPersonSelectActivity.class, started(org)).setup().get();
		persons.findViewById(R.id.rl_switch_sms).performClick();
		persons.findViewById(R.id.rl_switch_dingding).performClick();
		persons.findViewById(R.id.btn_songshenqian_ok).performClick();
		waitFor(persons::isFinishing);
		login("lina", "ln2024");
		assertTrue(ids(pending()).contains(task.dataid));
		sendBack(task.dataid, "zhangwei");
	}

	private static void sendBack(String dataid, String to) throws Exception {
		final boolean[] back = {false};
		// sent as a countersign group submission, which takes the same request as the next step
		new GwblManager(RuntimeEnvironment.getApplication()).DoSubmit2Group(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				back[0] = String.valueOf(msg.obj).contains("\"success\":true");
			}
		}, 1, dataid, to, "", "7", "", "送签", new java.util.HashMap<String, String>(), null, null);
		waitFor(() -> back[0]);
	}

	/** Selection rules: nobody checked; two persons for a one-person step; a second press within 5 s. */
	@Test
	public void selectionRules() throws Exception {
		login("zhangwei", "zw2024");
		GwblRootOfPendingDoc.Data.Rows task = pending().get(0);
		Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
		GwblOrganizationPersonSelectActivity.actionStart(detail, button("送签", "commonoper/senddoc.jsp?hidetabs=units"), task.dataid, "10", 1, "persons");
		GwblOrganizationPersonSelectActivity org = Robolectric.buildActivity(GwblOrganizationPersonSelectActivity.class, started(detail)).setup().get();
		org.findViewById(R.id.btn_songshenqian_ok).performClick();
		assertEquals("请选择执行人!", ShadowToast.getTextOfLatestToast());
		assertNull(started(org));

		// 提交(submit.html)：服务器给出的可选人员，只能选一人
		GwblPersonSelectActivity.actionStart(detail, button("提交", "commonoper/submit.html?tasktype=1"), task.dataid, 1, "");
		GwblPersonSelectActivity persons = Robolectric.buildActivity(GwblPersonSelectActivity.class, started(detail)).setup().get();
		final ViewGroup choices = (ViewGroup) persons.findViewById(R.id.ll_select_person);
		waitFor(() -> choices.getChildCount() == 2);
		((CheckBox) choices.getChildAt(0)).setChecked(true);
		((CheckBox) choices.getChildAt(1)).setChecked(true);
		persons.findViewById(R.id.btn_songshenqian_ok).performClick();
		assertEquals("只能选择1个执行人!", ShadowToast.getTextOfLatestToast());
		((CheckBox) choices.getChildAt(1)).setChecked(false);
		persons.findViewById(R.id.btn_songshenqian_ok).performClick();
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(persons.isFinishing());
		assertTrue(ids(pending()).contains(task.dataid));
	}

	/** Job 11: an .ofd attachment downloads to the data path and opens in the OFD view; a .doc goes to another app. */
	@Test
	public void downloadAndView() throws Exception {
		login("zhangwei", "zw2024");
		FragmentActivity host = detailScreen();
		final ListView files = tab(host, GwblFragmentFormFuJian.newInstance(), "2001", 1, R.id.lv);
		waitFor(() -> rows(files, GwblFujianData.class).size() == 2);
		File ofd = new File(com.galvovex.base.config.ConfigManager.getDataPath() + "notice.ofd");
		File doc = new File(com.galvovex.base.config.ConfigManager.getDataPath() + "plan.doc");
		ofd.delete();
		doc.delete();

		click(files, 1); // 列表头之下第一行
		final ShowNormalFileActivity show = Robolectric.buildActivity(ShowNormalFileActivity.class, started(host)).setup().get();
		final OFDView view = (OFDView) show.findViewById(R.id.ofdView);
		waitFor(() -> view.getDocument() != null);
		assertTrue(ofd.length() > 0);
		assertEquals(2, view.getPageCount());
		shot(show, "ofd");
		assertFalse(show.isFinishing());

		click(files, 2);
		final ShowNormalFileActivity other = Robolectric.buildActivity(ShowNormalFileActivity.class, started(host)).setup().get();
		waitFor(other::isFinishing);
		Intent viewer = started(other);
		assertEquals(Intent.ACTION_VIEW, viewer.getAction());
		assertEquals("content", viewer.getData().getScheme());
		assertEquals("application/msword", viewer.getType());
		assertTrue((viewer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		assertEquals("年度安全生产工作方案\n", new String(java.nio.file.Files.readAllBytes(doc.toPath()), "UTF-8"));

		// 正文页：服务器给出正文文件，装有WPS时经FileProvider交给WPS
		ComponentName wps = new ComponentName("cn.wps.moffice_eng", "cn.wps.moffice.documentmanager.PreStartActivity2");
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(wps);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(wps, launcher);
		((ViewPager) host.findViewById(R.id.viewPager)).setCurrentItem(1);
		final Intent[] body = {null};
		waitFor(() -> (body[0] = started(host)) != null);
		final ShowNormalFileActivity bodyView = Robolectric.buildActivity(ShowNormalFileActivity.class, body[0]).setup().get();
		waitFor(bodyView::isFinishing);
		Intent toWps = started(bodyView);
		assertEquals(wps, toWps.getComponent());
		assertEquals("com.galvovex.jingHai.fileprovider", toWps.getData().getAuthority());
	}

	/** A detail tab as the detail screen builds it: the fragment with {cld, dataid, SendOrReceiveFlag, unitid}. */
	private static ListView tab(FragmentActivity host, Fragment tab, String dataid, int flag, int listId) {
		Bundle args = new Bundle();
		args.putSerializable("cld", new Gson().fromJson("{\"unitid\":12,\"oa_title\":\"关于召开第四季度工作会议的通知\"}",
				GwblDetailOfChulidaData2.DataBean.class));
		args.putString("dataid", dataid);
		args.putInt("SendOrReceiveFlag", flag);
		args.putString("unitid", "12");
		tab.setArguments(args);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
		return (ListView) tab.getView().findViewById(listId);
	}

	private static <T> List<T> rows(ListView list, Class<T> type) {
		List<T> out = new ArrayList<>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			if (type.isInstance(list.getAdapter().getItem(i))) {
				out.add(type.cast(list.getAdapter().getItem(i)));
			}
		}
		return out;
	}


	/** The document's detail screen (v2), as a pending row opens it through NullActivity. */
	private static FragmentActivity detailScreen() throws Exception {
		Intent row = new Intent(RuntimeEnvironment.getApplication(), NullActivity.class);
		row.putExtra("dataid", "2002");
		row.putExtra("SendOrReceiveFlag", 2);
		final NullActivity nul = Robolectric.buildActivity(NullActivity.class, row).setup().get();
		final Intent[] next = {null};
		waitFor(() -> (next[0] = started(nul)) != null);
		return Robolectric.buildActivity(GwblDetailActivity2.class, next[0]).setup().get();
	}

	private static ListView listIn(View v) {
		if (v instanceof ListView) {
			return (ListView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView found = listIn(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The row of the file chooser showing name (icon, then the name). */
	private static int position(ListView chooser, String name) {
		for (int i = 0; i < chooser.getAdapter().getCount(); i++) {
			View row = chooser.getAdapter().getView(i, null, chooser);
			if (name.equals(((TextView) ((ViewGroup) row).getChildAt(1)).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	/** Job 9: the read-receipt tab lists who has read the document. */
	@Test
	public void readReceipts() throws Exception {
		login("zhangwei", "zw2024");
		FragmentActivity host = detailScreen();
		final ListView read = tab(host, GwblFragmentFormChuLiDan2IsSendRead.newInstance(), "2002", 2, R.id.lv_is_send_read);
		waitFor(() -> rows(read, GwblDataIsSendRead.class).size() == 2);
		assertEquals("李娜", rows(read, GwblDataIsSendRead.class).get(0).getOperationusername());
		assertEquals("2026-12-06 09:15:00", rows(read, GwblDataIsSendRead.class).get(1).getOperationtime());
	}

	/** Job 10: attachment, related-material and history tabs list the server's rows; a local file attached shows in the list. */
	@Test
	public void attachmentsRelatedHistoryAndAttach() throws Exception {
		login("zhangwei", "zw2024");
		FragmentActivity host = detailScreen();
		final ListView files = tab(host, GwblFragmentFormFuJian.newInstance(), "2002", 2, R.id.lv);
		waitFor(() -> rows(files, GwblFujianData.class).size() == 1);
		assertEquals("agenda.doc", rows(files, GwblFujianData.class).get(0).getDisplayname());
		final ListView rel = tab(host, GwblFragmentFormRel.newInstance(), "2002", 2, R.id.lv);
		waitFor(() -> rows(rel, RelmaterialsData.Data.class).size() == 1);
		// 一次读全：列表底部点"加载更多"(或滑到底)不再加载，不重复
		for (ListView list : new ListView[] {files, rel}) {
			list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
		}
		for (int i = 0; i < 30; i++) {
			Thread.sleep(30);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(1, rows(files, GwblFujianData.class).size());
		assertEquals(1, rows(rel, RelmaterialsData.Data.class).size());
		final ListView history = tab(host, GwblFragmentFormCaoZuoJiLu.newInstance(), "2001", 1, R.id.lv);
		waitFor(() -> rows(history, RowsBean.class).size() >= 2);
		assertEquals("王芳", rows(history, RowsBean.class).get(0).getOperationusername());

		// 详情页“上传附件”：选本地文件，上传，附件页重新加载
		File local = new File(OpenFileDialog.sRoot, "会议回执.txt");
		local.getParentFile().mkdirs();
		java.nio.file.Files.write(local.toPath(), "参会 2 人".getBytes("UTF-8"));
		host.findViewById(R.id.bt_attach_file).performClick();
		ListView chooser = listIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		click(chooser, position(chooser, "会议回执.txt"));
		waitFor(() -> rows(files, GwblFujianData.class).size() == 2);
		assertEquals("会议回执.txt", rows(files, GwblFujianData.class).get(1).getDisplayname());
		// 下载刚上传的文件(文件名非ASCII)
		click(files, 2);
		final ShowNormalFileActivity receipt = Robolectric.buildActivity(ShowNormalFileActivity.class, started(host)).setup().get();
		waitFor(receipt::isFinishing);
		File got = new File(com.galvovex.base.config.ConfigManager.getDataPath() + "会议回执.txt");
		assertEquals("参会 2 人", new String(java.nio.file.Files.readAllBytes(got.toPath()), "UTF-8"));
		shot(host, "history");
	}
}
