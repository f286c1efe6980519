package com.galvovex.ezlbs.service.core;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galvovex.ezlbs.Constant;
import com.galvovex.ezlbs.EZLBSException;
import com.galvovex.ezlbs.monitor.StrategyMonitor;
import com.galvovex.ezlbs.util.DeviceIdProvider;

/**
 * <br><b>功能：</b>从服务器取本机的位置共享策略：成功发 what=0（obj 为策略），失败发 what=RESP_EXCEPTION<br>
 */
public class ShareTask implements Runnable {
	private Context context;
	private Handler handler;

	public ShareTask(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	@Override
	public void run() {
		Message msg = handler.obtainMessage();
		try {
			String id = DeviceIdProvider.getInstance(context).getDeviceId();
			msg.obj = new StrategyMonitor().getSettingById(context, id);
			msg.what = Constant.RESP_SUCCESS;
		} catch (EZLBSException e) {
			msg.what = Constant.RESP_EXCEPTION;
		}
		handler.sendMessage(msg);
	}
}
