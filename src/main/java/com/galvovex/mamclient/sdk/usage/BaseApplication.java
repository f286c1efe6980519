/*
 * Application subclass that measures how long the app stays in the foreground and hands each span
 * to ReportIntentService for upload. onCreate registers an AppStatusTracker and computes a Base64
 * device id once, and the tracker reads both through the shared me and udid fields. The tracker
 * counts activities between onStart and onStop. A span opens when that count leaves zero and
 * closes when it returns to zero, except across the recreation caused by a configuration change.
 */
package com.galvovex.mamclient.sdk.usage;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galvovex.mamclient.sdk.MAMConstants;
import com.galvovex.mamclient.utils.DeviceUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseApplication extends Application {
	/**
	 * Set to this in onCreate; the inner tracker uses it as the Context for building the service
	 * intent and reading the package name.
	 */
	Application me;
	/**
	 * Computed once per process and attached to every usage report.
	 */
	private String udid;

	@Override
	public void onCreate() {
		Log.i("MAMCLIENT_SDK", "BaseApplication - onCreate");
		super.onCreate();
		me = this;
		registerActivityLifecycleCallbacks(new AppStatusTracker());
		udid = new DeviceUtil().getUDID(me);

	}

	@Override
	public void onTerminate() {
		Log.i("MAMCLIENT_SDK", "BaseApplication - onTerminate");
		super.onTerminate();
	}

	class AppStatusTracker implements Application.ActivityLifecycleCallbacks {
		/**
		 * Number of activities currently between onStart and onStop; zero means no activity is
		 * visible.
		 */
		private int activityCount;
		private String startTime;
		private String endTime;
		private long startTimeMillis;
		private long endTimeMillis;
		private long foregroundMillis;
		/**
		 * Carries the flag from the latest stop into the next start. When a single activity is
		 * rotated, its stop drops the count to 0 with the flag true, so no span closes. The
		 * following start then sees 0 and true, so the original start time is kept.
		 */
		private boolean changingConfigurations;
		private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
			Log.i("MAMCLIENT_SDK",
					activity.getLocalClassName() + ": onActivityCreated");

		}

		@Override
		public void onActivityDestroyed(Activity activity) {
			Log.i("MAMCLIENT_SDK",
					activity.getLocalClassName() + ": onActivityDestroyed");

		}

		@Override
		public void onActivityPaused(Activity activity) {
			Log.i("MAMCLIENT_SDK",
					activity.getLocalClassName() + ": onActivityPaused");
		}

		@Override
		public void onActivityResumed(Activity activity) {
			Log.i("MAMCLIENT_SDK",
					activity.getLocalClassName() + ": onActivityResumed");

		}

		@Override
		public void onActivitySaveInstanceState(Activity activity,
				Bundle outState) {
		}

		@Override
		public void onActivityStarted(Activity activity) {
			Log.i("MAMCLIENT_SDK",
					activity.getLocalClassName() + ": onActivityStarted");
			// Open a span only on the first visible activity, and not on the restart that follows
			// a configuration change.
			if (activityCount == 0 && !changingConfigurations) {
				startTime = format.format(new Date());
				startTimeMillis = System.currentTimeMillis();
			}
			activityCount++;
		}

		@Override
		public void onActivityStopped(Activity activity) {
			Log.i("MAMCLIENT_SDK",
					activity.getLocalClassName() + ": onActivityStopped");
			activityCount--;
			changingConfigurations = activity.isChangingConfigurations();
			// The last stop closes the span, unless the activity is only being recreated for a
			// configuration change. Example: a start at 10:00:00 and a last stop at
			// 10:00:42 give foregroundMillis 42000 and a length of 42 seconds.
			if (activityCount == 0 && !changingConfigurations) {
				endTime = format.format(new Date());
				endTimeMillis = System.currentTimeMillis();
				foregroundMillis = endTimeMillis - startTimeMillis;
				Log.i("MAMCLIENT_SDK", me.getPackageName()
						+ "- 开始时间：" + startTime);
				Log.i("MAMCLIENT_SDK", me.getPackageName()
						+ "- 结束时间：" + endTime);
				Log.i("MAMCLIENT_SDK", me.getPackageName()
						+ "- 前台运行时长：" + foregroundMillis / 1000 + " 秒");

				// Whole seconds by integer division, so a 999 ms span gives 0 and is only logged,
				// not sent.
				long t = foregroundMillis / 1000;
				if (t > 0) {
					Intent it = new Intent(me, ReportIntentService.class);
					it.putExtra("STARTTIME", startTime);
					it.putExtra("ENDTIME", endTime);
					it.putExtra("LENGTH", t);
					it.putExtra("PACKAGENAME", me.getPackageName());
					it.putExtra("UDID", udid);
					String url = MAMConstants.BASE_URL + "/client/usage.do";
					it.putExtra("URL", url);
					me.startService(it);
				}
			}

		}
	}
}
