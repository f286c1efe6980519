package com.galvovex.ezlbs.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.galvovex.ezlbs.Constant;
import com.galvovex.ezlbs.util.PreferenceUtil;
import com.galvovex.ezlbs.service.core.LocationServiceManager;
import com.galvovex.ezlbs.service.core.ShareTask;
import com.galvovex.ezlbs.service.core.StrategyManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Started service that runs ShareTask on a worker thread and applies the strategy it reports; it
 * cannot be bound.
 */
public class FLocationShareService extends Service {
	private FLocationReciever receiver;
	private Handler handler;
	private Timer timer;
	private Context context;

	public FLocationShareService() {
		super();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
		IntentFilter filters = new IntentFilter();
		filters.addAction(Intent.ACTION_BOOT_COMPLETED);
		receiver = new FLocationReciever();
		registerReceiver(receiver, filters);
		timer = new Timer();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String lbsServer = PreferenceUtil.getConfig(context,
				Constant.SP_LBS_NAME, Constant.KEY_LBS_SERVER, null);
		// Without a saved LBS server address, a start request does nothing.
		if (lbsServer != null) {
			Constant.initLBSServer(context, lbsServer);
			LocationServiceManager.getInstance(context);
			handler = new ServiceHandler();
			// Every start request spawns a new worker and replaces the handler.
			startLocationWorker();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	private void startLocationWorker() {
		Thread worker = new Thread(new ShareTask(context, handler));
		worker.start();
	}

	private final class ServiceHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case Constant.RESP_SUCCESS:
				// Drops a pending retry; a cancelled Timer accepts no tasks, so a new one takes its place.
				timer.cancel();
				timer = new Timer();
				FLocationStrategy strategy = (FLocationStrategy) msg.obj;
				// A null strategy in what 0 leaves the current strategy and location service
				// untouched.
				if (strategy != null) {
					StrategyManager.getInstance().updateStrategy(context,
							strategy);
					LocationServiceManager.getInstance(context)
							.initLocationService();
				}
				break;
			case Constant.RESP_EXCEPTION:
				// Retries the worker after 30 * 1000L = 30000 ms.
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						startLocationWorker();
					}
				}, 30 * 1000L);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiver);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
