package com.galvovex.gtzj.notification;

import android.content.Intent;

public class Notice {

	/**
	 * notice top text
	 */
	public CharSequence tickerText;

	/**
	 * notice icon
	 */
	public int icon;

	/**
	 * notice content title
	 */
	public CharSequence contentTitle;

	/**
	 * notice content text
	 */
	public CharSequence contentText;

	/**
	 * start intent
	 */
	public Intent intent;
}
