/*
 * Starts a service through an Intent only when a scan of running services finds no entry whose
 * class name equals FLocationShareService's canonical name, so repeated init calls do not start it
 * again.
 */
package com.galvovex.ezlbs.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.galvovex.ezlbs.service.FLocationShareService;

import java.util.List;

/**
 * <br><b>功能：</b>服务辅助类<br>
 */
public class ServiceHelper {
	
	public static void startService(Context context,Class<?> cla){
		//判断服务是否正在运行
		boolean isServiceRunning = false;
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 running services; on recent Android versions this list covers
		// only the calling app's own services.
		List<ActivityManager.RunningServiceInfo> ss = am.getRunningServices(100);
		for (int i = 0; i < ss.size(); i++) {
			if (FLocationShareService.class.getCanonicalName().equals(
					ss.get(i).service.getClassName())) {
				isServiceRunning = true;
			}
		}
		//如果服务没有运行，则启动
		if(!isServiceRunning){
			Intent i = new Intent(context, cla);  
			context.startService(i);
		}
	}

}
