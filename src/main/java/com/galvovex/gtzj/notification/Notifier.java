/*
 * Builds platform notifications from a Notice and posts or cancels them by id through the system
 * NotificationManager. Both posting methods start from createNotification, which wires the
 * Notice's intent in as a broadcast PendingIntent. toNotify then adds vibration, a blinking light
 * and tap-to-dismiss, while toNotifyOnGoing pins the notification instead. Posting again with an
 * id that is already shown replaces that notification.
 */
package com.galvovex.gtzj.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.util.Log;

public class Notifier{

	private static String Tag = "Notifier";

	/**
	 * service-running notice id
	 */
	public static int SERVICE_RUNNING = 9;

	/**
	 * notification number
	 */
	public static int num = 0;

	private Context mCtx;

	NotificationManager mNotificationManager;

	private Context appCtx;

	public Notifier(Context ctx) {
		mCtx = ctx;
		mNotificationManager = (NotificationManager) ctx
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Pinned variant: it gets no vibration or light settings and stays until cancleNotify is
	 * called with the same id.
	 */
	public void toNotifyOnGoing(int id, Notice send) {
		Log.i(Tag, "toNotifyOnGoing");
		Notification nt = createNotification(send);
		
		nt.flags |= Notification.FLAG_ONGOING_EVENT;//正在进行，表示一直在运行，不会被系统清除
		nt.flags |= Notification.FLAG_NO_CLEAR;//通知无法被清除
		
		mNotificationManager.notify(id, nt);
	}
	
	public void toNotify(int id, Notice send) {
		Log.i(Tag, "toNotify");
		Notification nt = createNotification(send);		
		nt=setNotifyProperties(nt);
		mNotificationManager.notify(id, nt);
	}

	public void cancleNotify(int id) {
		mNotificationManager.cancel(id);
	}
	
	private Notification setNotifyProperties(Notification nt){
		nt.audioStreamType = -1;//-1表示默认音频流

		// The default vibration and light bits are cleared so the custom pattern and LED values
		// below apply instead of the system defaults.
		nt.defaults &= ~Notification.DEFAULT_VIBRATE;

		// 震动模式
		long[] pattern = { 0, 100, 200, 300 };
		// The pattern alternates off and on durations in milliseconds: start at once, buzz 100,
		// pause 200, buzz 300.
		nt.vibrate = pattern;

		// 指示灯
		nt.defaults &= ~Notification.DEFAULT_LIGHTS;
		nt.ledARGB =  0xFF00FF00;
		nt.ledOnMS = 300; //闪光持续时间
		nt.ledOffMS = 1000; //暂停时间

		nt.flags |= Notification.FLAG_SHOW_LIGHTS;
		nt.flags |= Notification.FLAG_AUTO_CANCEL;
		return nt;
	}

	private Notification createNotification(Notice send) {
		long when = System.currentTimeMillis();
		Notification nt = new Notification(send.icon, send.tickerText, when);
			
		appCtx = mCtx.getApplicationContext();
		// The request code is the current time cast to int, so calls made in different
		// milliseconds get separate PendingIntents, and FLAG_UPDATE_CURRENT refreshes the extras
		// if one matches.
		PendingIntent pi = PendingIntent.getBroadcast(mCtx, (int) when,
				send.intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		nt.setLatestEventInfo(appCtx, send.contentTitle, send.contentText, pi);

		return nt;
	}

}
