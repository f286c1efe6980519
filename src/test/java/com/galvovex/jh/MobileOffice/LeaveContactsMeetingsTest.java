package com.galvovex.jh.MobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.activity.MeetingDetailInfoActivity;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.dialog.ContactInfoDialog;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveHistoryData;
import com.galvovex.jh.MobileOffice.entity.AskForLeaveListData;
import com.galvovex.jh.MobileOffice.entity.MeetingListData;
import com.galvovex.jh.MobileOffice.entity.MyMeetListData;
import com.galvovex.jh.MobileOffice.login.OAuthManager;
import com.galvovex.jh.MobileOffice.login.YCSZFLoginActivity;
import com.galvovex.jh.MobileOffice.view.Fragment.AskForLeaveFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.ContactListFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.MeetingManagerFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.MeetingSubscribeListFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.MyMeetingSubscribeListFragment;
import com.galvovex.jh.MobileOffice.widget.ContactMobileView;
import com.galvovex.jh.MobileOffice.widget.OriListView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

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

/** Leave requests (ll_my), contacts (ll_meeting), meetings (link appid=meeting) and the app update. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LeaveContactsMeetingsTest {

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
		// 设备有SD卡：下载目录(ConfigManager.getDataPath())在其中
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		com.galvovex.base.config.ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
		YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 0;
		YCSZFBaseManager.setAPPID(null);
	}

	private static void idleFor(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The main screen as the link ?sessionid=&appid= opens it, with a session of the user. */
	private static MainActivity main(String user, String password, String appid) throws Exception {
		new OAuthManager(RuntimeEnvironment.getApplication()).login(user, password, new Handler(Looper.getMainLooper()));
		idleFor(800);
		String session = YCSZFBaseManager.getGUID();
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jhmobileoffice://open?sessionid=" + session + "&appid=" + appid + "&ver=1.2.7"));
		link.setClassName(RuntimeEnvironment.getApplication(), YCSZFLoginActivity.class.getName());
		YCSZFLoginActivity login = Robolectric.buildActivity(YCSZFLoginActivity.class, link).setup().get();
		Intent next = shadowOf(login).getNextStartedActivity();
		while (next.getComponent() == null) {
			next = shadowOf(login).getNextStartedActivity();
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		idleFor(800);
		return main;
	}

	private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
		for (Fragment f : fragments) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	private static View withText(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps an item of the bottom sheet shown last. */
	private static void sheet(String item) throws InterruptedException {
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item).performClick();
		idleFor(600);
	}

	private static void shot(View v, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/screens/" + name)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	private static int position(ListView lv, String id) {
		for (int i = 1; i < lv.getAdapter().getCount() - 1; i++) {
			if (id.equals(((AskForLeaveListData.Data.Rows) lv.getAdapter().getItem(i)).id)) {
				return i;
			}
		}
		return -1;
	}

	private static AskForLeaveListData.Data.Rows leaveRow(ListView lv, String id) {
		return (AskForLeaveListData.Data.Rows) lv.getAdapter().getItem(position(lv, id));
	}

	/** The leave list of the tab ll_my. */
	private static ListView leaves(MainActivity main) throws InterruptedException {
		main.findViewById(R.id.ll_my).performClick();
		idleFor(1000);
		return fragment(main.getSupportFragmentManager().getFragments(), AskForLeaveFragment.class).getView().findViewById(R.id.lv);
	}

	/** Opens the leave's approval dialog from its row and sends result, end flag and reason. */
	private static Dialog approve(ListView lv, String id, int result, int end, String reason) throws Exception {
		lv.performItemClick(null, position(lv, id), 0);
		sheet("审批");
		Dialog dialog = ShadowDialog.getLatestDialog();
		((Spinner) dialog.findViewById(R.id.spinSpResult)).setSelection(result);
		((Spinner) dialog.findViewById(R.id.spinIsSpEnd)).setSelection(end);
		idleFor(300);
		((EditText) dialog.findViewById(R.id.et_reason_input)).setText(reason);
		dialog.findViewById(R.id.btn_insert_opinion_ok).performClick();
		idleFor(1200);
		return dialog;
	}

	/** The tab ll_my lists the server's leave requests; an approval reaches the server and its log. */
	@Test
	public void leaveRequests() throws Exception {
		MainActivity main = main("zhangwei", "zw2024", "task");
		ListView lv = leaves(main);
		// 张伟审批的两件：3003、3001(按id倒序)，表头占位置0
		assertEquals("3003", ((AskForLeaveListData.Data.Rows) lv.getAdapter().getItem(1)).id);
		assertEquals("3001", ((AskForLeaveListData.Data.Rows) lv.getAdapter().getItem(2)).id);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("待审批", leaveRow(lv, "3001").status);
		shot(main.getWindow().getDecorView(), "leave_list.png");

		Dialog dialog = approve(lv, "3001", 0, 0, "同意，注意安全");
		assertFalse(dialog.isShowing());
		assertEquals("操作成功!", ShadowToast.getTextOfLatestToast());
		// 列表重新读取：服务器的记录已变为审批中(下一审批人王芳)
		assertEquals("审批中", leaveRow(lv, "3001").status);
		assertEquals("同意", leaveRow(lv, "3001").spresult);
		assertEquals("王芳", leaveRow(lv, "3001").excname);

		lv.performItemClick(null, position(lv, "3001"), 0);
		sheet("操作记录");
		Dialog log = ShadowDialog.getLatestDialog();
		ListView logList = (ListView) log.findViewById(R.id.lvAskForLeaveLog);
		AskForLeaveHistoryData.Data.Rows last = (AskForLeaveHistoryData.Data.Rows) logList.getAdapter().getItem(2);
		assertEquals("张伟", last.sprname);
		assertEquals("同意", last.spresult);
		assertEquals("同意，注意安全", last.reason);
		// 记录一次读完：没有"加载更多"
		assertEquals(View.GONE, logList.getAdapter().getView(logList.getAdapter().getCount() - 1, null, logList).getVisibility());
		shot(log.getWindow().getDecorView(), "leave_log.png");
	}

	/** "不同意" ends the request whatever the end choice; a third-level approver has no end choice and ends it. */
	@Test
	public void leaveApprovalEnds() throws Exception {
		ListView lv = leaves(main("zhangwei", "zw2024", "task"));
		approve(lv, "3003", 1, 0, "材料不全");
		assertEquals("审批结束", leaveRow(lv, "3003").status);
		assertEquals("不同意", leaveRow(lv, "3003").spresult);
		// 已结束的申请不能再审批
		approve(lv, "3003", 0, 0, "");
		assertEquals("操作失败!", ShadowToast.getTextOfLatestToast());

		ListView lv2 = leaves(main("wangfang", "wf2024", "task"));
		Dialog dialog = approve(lv2, "3002", 0, 0, "同意");
		assertEquals(View.GONE, dialog.findViewById(R.id.ll_total_end).getVisibility());
		assertEquals("审批结束", leaveRow(lv2, "3002").status);
	}

	/** Approved from the search results: the reloaded full list then acts on the request each row shows. */
	@Test
	public void leaveApprovalFromSearch() throws Exception {
		MainActivity main = main("wangfang", "wf2024", "task");
		ListView lv = leaves(main);
		SearchView search = fragment(main.getSupportFragmentManager().getFragments(), AskForLeaveFragment.class).getView().findViewById(R.id.searchView);
		search.setQuery("陈刚", false);
		assertEquals(3, lv.getAdapter().getCount());
		approve(lv, "3004", 0, 0, "同意");
		assertEquals("审批结束", leaveRow(lv, "3004").status);
		// 列表已是全部申请：点张伟的一行，看到的是张伟的记录
		lv.performItemClick(null, position(lv, "3002"), 0);
		sheet("操作记录");
		ListView log = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lvAskForLeaveLog);
		assertEquals("张伟", ((AskForLeaveHistoryData.Data.Rows) log.getAdapter().getItem(1)).sprname);
	}

	/** The tab ll_meeting: the unit tree, a unit's people, person search, the call button and the info dialog. */
	@Test
	public void contacts() throws Exception {
		MainActivity main = main("lina", "ln2024", "task");
		main.findViewById(R.id.ll_meeting).performClick();
		idleFor(1000);
		View root = fragment(main.getSupportFragmentManager().getFragments(), ContactListFragment.class).getView();
		assertEquals("市政府", ((TextView) root.findViewById(R.id.tv_name)).getText().toString());
		ViewGroup units = root.findViewById(R.id.ll_ori);
		assertEquals(1, units.getChildCount());
		unit(units, "市政府办公室").performClick();
		idleFor(800);
		unit(units, "秘书科").performClick();
		idleFor(800);
		ViewGroup people = root.findViewById(R.id.ll_mobile);
		assertEquals(2, people.getChildCount());
		assertNotNull(withText(people, "陈刚"));
		shot(main.getWindow().getDecorView(), "contacts.png");

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
		ContactMobileView chen = (ContactMobileView) people.getChildAt(1);
		chen.findViewById(R.id.iv_mobile).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13800000111", dial.getDataString());

		chen.performClick();
		Dialog info = ShadowDialog.getLatestDialog();
		assertTrue(info instanceof ContactInfoDialog && info.isShowing());
		View content = info.getWindow().getDecorView();
		assertNotNull(withText(content, "陈刚"));
		assertNotNull(withText(content, "科员"));
		assertNotNull(withText(content, "13800000111"));
		info.dismiss();

		// 按人员搜索
		root.findViewById(R.id.tv_person).performClick();
		((EditText) root.findViewById(R.id.edit_input)).setText("周");
		root.findViewById(R.id.tv_search).performClick();
		idleFor(800);
		assertEquals(1, people.getChildCount());
		assertNotNull(withText(people, "周强"));
	}

	/** The tree row (OriListView) that shows the unit's name. */
	private static View unit(ViewGroup tree, String name) {
		View v = withText(tree, name);
		while (!(v instanceof OriListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static MeetingManagerFragment meetings(MainActivity main) {
		return fragment(main.getSupportFragmentManager().getFragments(), MeetingManagerFragment.class);
	}

	/** The link appid=meeting (自动会议) opens the meeting page: tabs of meeting notices and my meetings. */
	@Test
	public void meetingLinkOpensMeetings() throws Exception {
		MainActivity main = main("zhangwei", "zw2024", "meeting");
		assertTrue(main.findViewById(R.id.ll_meeting).isSelected());
		MeetingManagerFragment page = meetings(main);
		assertTrue(page.isVisible());
		ViewPager pager = page.getView().findViewById(R.id.viewpager2);
		assertEquals("我的会议", pager.getAdapter().getPageTitle(0).toString());
		MeetingSubscribeListFragment notices = fragment(page.getChildFragmentManager().getFragments(), MeetingSubscribeListFragment.class);
		ListView lv = notices.getView().findViewById(R.id.lv);
		assertEquals("安全生产专题会议", ((MeetingListData.Rows) lv.getAdapter().getItem(1)).title);
		assertEquals("第四季度工作推进会", ((MeetingListData.Rows) lv.getAdapter().getItem(2)).title);
		shot(main.getWindow().getDecorView(), "meetings.png");
	}

	/** My meetings list; a row opens the meeting's detail and its list of participants. */
	@Test
	public void meetingDetail() throws Exception {
		MainActivity main = main("zhangwei", "zw2024", "meeting");
		MyMeetingSubscribeListFragment mine = fragment(meetings(main).getChildFragmentManager().getFragments(),
				MyMeetingSubscribeListFragment.class);
		ListView lv = mine.getView().findViewById(R.id.lv);
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("安全生产专题会议", ((MyMeetListData.RowsBean) lv.getAdapter().getItem(1)).getS$$title());
		lv.performItemClick(null, 2, 0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(MeetingDetailInfoActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("501", open.getStringExtra("dataid"));

		MeetingDetailInfoActivity detail = Robolectric.buildActivity(MeetingDetailInfoActivity.class, open).setup().get();
		idleFor(1000);
		assertEquals("第四季度工作推进会", ((TextView) detail.findViewById(R.id.tv_value_title)).getText().toString());
		assertEquals("市政府大楼三楼", ((TextView) detail.findViewById(R.id.tv_value_hys_address)).getText().toString());
		assertEquals("张伟,李娜", ((TextView) detail.findViewById(R.id.tv_value_attend_user_names)).getText().toString());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_switch_open_table_card).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_switch_close_seat_map).getVisibility());
		shot(detail.getWindow().getDecorView(), "meeting_detail.png");

		withText(detail.findViewById(R.id.indicator), "参会名单").performClick();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		assertEquals(1, ((ViewPager) detail.findViewById(R.id.viewPager)).getCurrentItem());
		ListView names = null;
		for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
			if (f.getView() != null && f.getView().findViewById(R.id.lv) != null) {
				names = f.getView().findViewById(R.id.lv);
			}
		}
		assertEquals(2 + 2, names.getAdapter().getCount());
		assertNotNull(withText(names, "实际参会者名称:周强"));
		assertNotNull(withText(names, "实际参会者电话:13800000112"));
		assertNotNull(withText(names, "状态:已请假"));
		shot(detail.getWindow().getDecorView(), "meeting_names.png");
		detail.findViewById(R.id.ib_back).performClick();
		assertTrue(detail.isFinishing());

		// 未确认的会议：服务器给出的按钮，确认参会后不再显示
		lv.performItemClick(null, 1, 0);
		MeetingDetailInfoActivity unconfirmed = Robolectric.buildActivity(MeetingDetailInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		idleFor(1000);
		View confirm = unconfirmed.findViewById(21);
		assertTrue(confirm.isShown() && unconfirmed.findViewById(22).isShown());
		confirm.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idleFor(1000);
		assertEquals(unconfirmed.getString(R.string.operator_result_success), ShadowToast.getTextOfLatestToast());
		assertFalse(confirm.isShown());
	}

	private static void publish(String version) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + OfficeServer.PORT + "/version").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(version.getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
	}

	private static Dialog updateDialog(int shownBefore) {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (Dialog d : shown.subList(shownBefore, shown.size())) {
			if (d.isShowing() && d.findViewById(R.id.btn_insert_opinion_ok) != null) {
				return d;
			}
		}
		return null;
	}

	/** A newer release shows the update dialog; confirming downloads its APK and hands it to the installer. */
	@Test
	public void appUpdate() throws Exception {
		main("lina", "ln2024", "task");
		assertNull("the same version asks nothing", updateDialog(0));
		idleFor(1100);
		try {
			publish("1.2.8");
			int before = ShadowDialog.getShownDialogs().size();
			main("lina", "ln2024", "task");
			Dialog update = updateDialog(before);
			shot(update.getWindow().getDecorView(), "update.png");
			update.findViewById(R.id.btn_insert_opinion_cancel).performClick();
			assertFalse(update.isShowing());
			// 再次登录时又提示，这次更新
			before = ShadowDialog.getShownDialogs().size();
			MainActivity main = main("lina", "ln2024", "task");
			update = updateDialog(before);
			update.findViewById(R.id.btn_insert_opinion_ok).performClick();
			Intent install = null;
			for (int i = 0; i < 60 && install == null; i++) {
				idleFor(100);
				install = shadowOf(main).getNextStartedActivity();
				if (install != null && install.getComponent() == null && !Intent.ACTION_VIEW.equals(install.getAction())) {
					install = null; // 主界面启动时的权限请求
				}
			}
			assertNotNull("no install: " + ShadowToast.getTextOfLatestToast(), install);
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			File apk = new File(com.galvovex.base.config.ConfigManager.getDataPath() + "jhMobileOffice.apk");
			assertTrue(java.util.Arrays.equals(Files.readAllBytes(Paths.get("stubs/server/office/jcdd.apk")), Files.readAllBytes(apk.toPath())));
		} finally {
			publish("1.2.7");
		}
	}
}
