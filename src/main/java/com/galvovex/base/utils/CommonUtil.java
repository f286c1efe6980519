package com.galvovex.base.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class CommonUtil {

	/** A waiting dialog, not yet shown. */
	public static ProgressDialog getWaitDlg(Context context, String title, String message, boolean cancelable) {
		ProgressDialog dialog = new ProgressDialog(context);
		dialog.setTitle(title);
		dialog.setMessage(message);
		dialog.setCancelable(cancelable);
		return dialog;
	}
}
