package com.galvovex.jh.MobileOffice.base.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * A manager's background request. The subclass sets what, result and bundle in run() and then
 * calls super.run(), which posts them to the handler as Message(what, obj=result, data=bundle).
 */
public class BaseThread implements Runnable {

	protected Handler handler;
	protected int what;
	protected Object result;
	protected Bundle bundle;

	public BaseThread(Handler handler) {
		this.handler = handler;
	}

	@Override
	public void run() {
		if (handler != null) {
			Message msg = handler.obtainMessage(what, result);
			if (bundle != null) {
				msg.setData(bundle);
			}
			handler.sendMessage(msg);
		}
	}
}
