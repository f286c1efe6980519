/*
 * Activity base class with helpers that launch another activity in this app by class name. It can
 * optionally finish the current activity so that it leaves the back stack.
 */
package com.galvovex.base.ui;

import android.app.Activity;
import android.content.Intent;

public class BaseActivity extends Activity {

	/**
	 * 跳转另一个页面
	 */
	public void startIntent(String className) {
		this.startIntent(className, false);
	}

	/**
	 * 跳转另一个页面，并带删除功能
	 * 
	 * @param className
	 * @param del
	 */
	public void startIntent(String className, boolean del) {
		Intent intent = new Intent();
		intent.setClassName(this, className);
		this.startActivity(intent);
		if (del) {
			finish();
		}
	}

}
