package com.galvovex.jh.MobileOffice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SearchView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvador.ofdview.OFDView;
import com.galvovex.jh.MobileOffice.activity.MainActivity;
import com.galvovex.jh.MobileOffice.activity.NullActivity;
import com.galvovex.jh.MobileOffice.base.net.YCSZFBaseManager;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfMemosDoc;
import com.galvovex.jh.MobileOffice.entity.GwblRootOfPendingDoc;
import com.galvovex.jh.MobileOffice.entity.GwblStdresultRoot;
import com.galvovex.jh.MobileOffice.login.OAuthManager;
import com.galvovex.jh.MobileOffice.login.YCSZFLoginActivity;
import com.galvovex.jh.MobileOffice.utils.ShowNormalFileActivity;
import com.galvovex.jh.MobileOffice.view.DropDownListView;
import com.galvovex.jh.MobileOffice.view.Fragment.MemosDocPageFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.PendingDocPageFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.ReceiveDocPageFragment;
import com.galvovex.jh.MobileOffice.view.Fragment.SendDocPageFragment;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import office.OfficeServer;

/**
 * The lists under MainActivity's bottom tabs (pending, sent, received, memos) against the office server
 * stand-in, as user wangfang (stubs/server/office/office-data.json: 23 tasks, 23 sent and 3 received
 * documents, 23 memos; the phone page size is 20). Screens in target/screens/lists-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DocumentListsTest {

	@BeforeClass
	public static void startServer() throws Exception {
		OfficeServer.start();
	}

	@Before
	public void freshProcess() {
		com.galvovex.base.config.ConfigManager.getInstance().init(RuntimeEnvironment.getApplication());
		YCSZFBaseManager.ACTION_EXIT_TO_LOGIN_FORM = 0;
		YCSZFBaseManager.GET_DOC_LIST_FRESH = 0;
		YCSZFBaseManager.setAPPID(null);
	}

	/** Logs in through the form and starts the main screen with the Intent the login screen sends. */
	private static MainActivity login(String name, String password) throws Exception {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.setClassName(RuntimeEnvironment.getApplication(), YCSZFLoginActivity.class.getName());
		YCSZFLoginActivity login = Robolectric.buildActivity(YCSZFLoginActivity.class, intent).setup().get();
		((EditText) login.findViewById(R.id.name)).setText(name);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
		for (int i = 0; i < 100; i++) {
			idle(50);
			Intent next;
			while ((next = shadowOf(login).getNextStartedActivity()) != null) {
				if (next.getComponent() != null && MainActivity.class.getName().equals(next.getComponent().getClassName())) {
					return Robolectric.buildActivity(MainActivity.class, next).setup().get();
				}
			}
		}
		throw new AssertionError("no main screen");
	}

	private static void idle(long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		do {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		} while (System.currentTimeMillis() < end);
	}

	private static DropDownListView list(MainActivity main, Class<? extends Fragment> type) {
		shadowOf(Looper.getMainLooper()).idle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				assertTrue(f.isVisible());
				return (DropDownListView) f.getView().findViewById(R.id.lv);
			}
		}
		throw new AssertionError(type.getSimpleName() + " not shown");
	}

	/** Waits (at most 5 s) until the list holds n rows; returns the row at index i of them. */
	@SuppressWarnings("unchecked")
	private static <T> T awaitRows(ListView lv, int n, int i) throws InterruptedException {
		for (int t = 0; t < 250 && rows(lv) != n; t++) {
			idle(20);
		}
		assertEquals(n, rows(lv));
		return (T) lv.getItemAtPosition(i + lv.getHeaderViewsCount());
	}

	private static int rows(ListView lv) {
		return ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter().getCount();
	}

	private static TextView footer(ListView lv) {
		return (TextView) lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv);
	}

	/** Taps the "加载更多" footer. */
	private static void loadMore(ListView lv) {
		assertEquals("加载更多", footer(lv).getText().toString());
		footer(lv).performClick();
	}

	/** Pulls the list down past the refresh height and lets go. */
	private static void pullDown(ListView lv) {
		long t = SystemClock.uptimeMillis();
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 4; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, 10 + 100 * Math.min(i, 2), 0));
		}
	}

	/** Taps data row i; returns the activity the screen started (past the system's permission requests). */
	private static Intent clickRow(Activity main, ListView lv, int i) {
		int position = i + lv.getHeaderViewsCount();
		lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
		return started(main);
	}

	private static Intent started(Activity activity) {
		Intent next;
		do {
			next = shadowOf(activity).getNextStartedActivity();
		} while (next != null && next.getComponent() == null);
		return next;
	}

	private static Dialog awaitMemoDialog() throws InterruptedException {
		Dialog detail = null;
		for (int t = 0; t < 250 && (detail == null || detail.findViewById(R.id.tvSubject) == null); t++) {
			idle(20);
			detail = ShadowDialog.getLatestDialog();
		}
		return detail;
	}

	private static void assertOpens(Intent intent, String dataid, int flag) {
		assertEquals(NullActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(dataid, intent.getStringExtra("dataid"));
		assertEquals(flag, intent.getIntExtra("SendOrReceiveFlag", -1));
	}

	private static void shot(View v, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		new File("target/screens").mkdirs();
		try (FileOutputStream o = new FileOutputStream(new File("target/screens", name))) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** Pending list: the user's tasks page by page, pull-down re-reads page 1, rows open NullActivity. */
	@Test
	public void pendingListPagesAndRefreshes() throws Exception {
		MainActivity main = login("wangfang", "wf2024");
		assertTrue(main.findViewById(R.id.ll_PendingPage).isSelected());
		DropDownListView lv = list(main, PendingDocPageFragment.class);
		assertEquals("关于安全生产检查工作的通知", DocumentListsTest.<GwblRootOfPendingDoc.Data.Rows>awaitRows(lv, 20, 0).title);
		shot(main.getWindow().getDecorView(), "lists-pending.png");

		loadMore(lv);
		assertEquals("关于年终考核工作的通知", DocumentListsTest.<GwblRootOfPendingDoc.Data.Rows>awaitRows(lv, 23, 22).title);
		// 第3页为空：到底了
		loadMore(lv);
		for (int t = 0; t < 250 && !"没有更多了".equals(footer(lv).getText().toString()); t++) {
			idle(20);
		}
		assertEquals("没有更多了", footer(lv).getText().toString());
		assertEquals(23, rows(lv));
		// 搜索后清空：从第1页重读，第2页不重复
		SearchView search = ((View) lv.getParent().getParent()).findViewById(R.id.searchView);
		search.setQuery("年终", false);
		search.setQuery("", false);
		awaitRows(lv, 20, 0);
		loadMore(lv);
		awaitRows(lv, 23, 0);
		pullDown(lv);
		awaitRows(lv, 20, 0);

		assertOpens(clickRow(main, lv, 0), "3001", 1);
		assertOpens(clickRow(main, lv, 1), "3002", 2);
	}

	/** Sent (bizid 1) and received (bizid 2) documents of the user, newest id first; rows open NullActivity. */
	@Test
	public void sentAndReceivedLists() throws Exception {
		MainActivity main = login("wangfang", "wf2024");
		main.findViewById(R.id.ll_SendPage).performClick();
		DropDownListView sent = list(main, SendDocPageFragment.class);
		assertEquals("市政府关于印发安全生产检查实施方案的通知", DocumentListsTest.<GwblStdresultRoot.DataBean.RowsBean>awaitRows(sent, 20, 0).getOa_title());
		shot(main.getWindow().getDecorView(), "lists-sent.png");
		loadMore(sent);
		assertEquals(3101, DocumentListsTest.<GwblStdresultRoot.DataBean.RowsBean>awaitRows(sent, 23, 22).getId());
		assertOpens(clickRow(main, sent, 0), "3123", 1);

		main.findViewById(R.id.ll_receive).performClick();
		DropDownListView received = list(main, ReceiveDocPageFragment.class);
		assertEquals("市财政局关于安全生产检查情况的报告", DocumentListsTest.<GwblStdresultRoot.DataBean.RowsBean>awaitRows(received, 3, 0).getOa_title());
		assertOpens(clickRow(main, received, 2), "3201", 2);
		// 回到发文：已加载的列表仍在
		main.findViewById(R.id.ll_SendPage).performClick();
		assertEquals(23, rows(list(main, SendDocPageFragment.class)));
	}

	/** Memos not yet received, page by page; a row shows the memo in a dialog; once read it leaves the list. */
	@Test
	public void memosAndDetail() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity main = login("wangfang", "wf2024");
		main.findViewById(R.id.ll_memos).performClick();
		DropDownListView lv = list(main, MemosDocPageFragment.class);
		GwblRootOfMemosDoc.Data.Rows first = awaitRows(lv, 20, 0);
		assertEquals("安全生产检查工作碰头会安排", first.title);
		assertEquals("张伟", first.sendername);
		loadMore(lv);
		awaitRows(lv, 23, 0);
		shot(main.getWindow().getDecorView(), "lists-memos.png");

		assertEquals(null, clickRow(main, lv, 0));
		Dialog detail = awaitMemoDialog();
		assertEquals("主题：安全生产检查工作碰头会安排", ((TextView) detail.findViewById(R.id.tvSubject)).getText().toString());
		assertEquals("发送人：张伟", ((TextView) detail.findViewById(R.id.tvSenderName)).getText().toString());
		assertEquals("接收人：王芳", ((TextView) detail.findViewById(R.id.tvReceiverNames)).getText().toString());
		assertEquals("<p>请到三楼会议室商议安全生产检查工作。</p>",
				shadowOf((WebView) detail.findViewById(R.id.webViewContent)).getLastLoadDataWithBaseURL().data);
		shot(detail.getWindow().getDecorView(), "lists-memo-detail.png");

		// 附件：下载后查看
		ListView files = (ListView) detail.findViewById(R.id.lv_file_list);
		assertEquals(1, files.getAdapter().getCount());
		files.performItemClick(files.getAdapter().getView(0, null, files), 0, 0);
		Intent open = started(main);
		assertEquals(ShowNormalFileActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(open.getStringExtra("url"), open.getStringExtra("url").contains("fileid=7001&displayname=" + Uri.encode("会议议程.ofd")));
		assertTrue(open.getStringExtra("target").endsWith("会议议程.ofd"));
		assertEquals("-1", open.getStringExtra("filetype"));
		OFDView ofd = Robolectric.buildActivity(ShowNormalFileActivity.class, open).setup().get().findViewById(R.id.ofdView);
		for (int t = 0; t < 250 && ofd.getDocument() == null; t++) {
			idle(20);
		}
		assertEquals(2, ofd.getPageCount());

		detail.findViewById(R.id.ll_cancel).performClick();
		assertFalse(detail.isShowing());
		// 已阅的便函不再列出
		pullDown(lv);
		assertEquals("冬季防火工作碰头会安排", DocumentListsTest.<GwblRootOfMemosDoc.Data.Rows>awaitRows(lv, 20, 0).title);
	}

	/**
	 * Opened from another app with its session (no form login in this process), the memos are the session
	 * user's; reading the only one empties the list, which then shows the empty view.
	 */
	@Test
	public void memosAfterDeepLinkAndEmptyList() throws Exception {
		new OAuthManager(RuntimeEnvironment.getApplication()).login("lina", "ln2024", new Handler(Looper.getMainLooper()));
		idle(1000);
		String session = YCSZFBaseManager.getGUID();
		YCSZFBaseManager.setGUID(null);
		YCSZFBaseManager.setLoginUserInfo(null);
		YCSZFBaseManager.setUserInfo(null);
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jhmobileoffice://open?sessionid=" + session + "&appid=task"));
		link.setClassName(RuntimeEnvironment.getApplication(), YCSZFLoginActivity.class.getName());
		YCSZFLoginActivity login = Robolectric.buildActivity(YCSZFLoginActivity.class, link).setup().get();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, started(login)).setup().get();
		for (int t = 0; t < 250 && YCSZFBaseManager.getLoginUserInfo() == null; t++) {
			idle(20);
		}

		main.findViewById(R.id.ll_memos).performClick();
		DropDownListView lv = list(main, MemosDocPageFragment.class);
		assertEquals("安全生产检查工作碰头会安排", DocumentListsTest.<GwblRootOfMemosDoc.Data.Rows>awaitRows(lv, 1, 0).title);
		clickRow(main, lv, 0);
		awaitMemoDialog();
		pullDown(lv);
		awaitRows(lv, 0, 0);
		View empty = lv.getEmptyView();
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("暂无数据", ((TextView) empty.findViewById(R.id.tv_msg)).getText().toString());
	}
}
