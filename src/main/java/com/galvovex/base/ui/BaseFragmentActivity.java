/*
 * FragmentActivity base offering a wait dialog and navigation by class name. Each
 * startWaitingDialog call replaces the stored dialog, so dismissWaitingDialog only closes the most
 * recent one.
 */
package com.galvovex.base.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.galvovex.base.utils.CommonUtil;

public class BaseFragmentActivity extends FragmentActivity {
	private ProgressDialog mWaitDlg;

	/**
	 * 顯示等待對話框
	 * 
	 * @param title
	 *            標題
	 * @param message
	 *            內容
	 */
	public void startWaitingDialog(String title, String message) {
		mWaitDlg = CommonUtil.getWaitDlg(this, title, message, false);
		mWaitDlg.show();
	}

	/**
	 * 關閉等待對話框
	 */
	public void dismissWaitingDialog() {
		// The null check makes dismissing a no-op when no dialog has been started yet.
		if (mWaitDlg != null && mWaitDlg.isShowing()) {
			mWaitDlg.dismiss();
		}
	}

	/**
	 * 跳轉頁面
	 * 
	 * @param className
	 */
	public void startIntent(String className) {
		Intent intent = new Intent();
		intent.setClassName(this, className);
		startActivity(intent);
	}

}
