package com.galvovex.ezlbs.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.galvovex.ezlbs.Constant;
import com.galvovex.ezlbs.util.PreferenceUtil;
import com.galvovex.ezlbs.util.ServiceHelper;

/**
 * <br><b>功能：</b>开机后，若已保存LBS服务地址，重新启动位置共享服务<br>
 */
public class FLocationReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())
				&& PreferenceUtil.getConfig(context, Constant.SP_LBS_NAME, Constant.KEY_LBS_SERVER, null) != null) {
			ServiceHelper.startService(context, FLocationShareService.class);
		}
	}
}
