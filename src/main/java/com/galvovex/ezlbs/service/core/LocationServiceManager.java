package com.galvovex.ezlbs.service.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galvovex.ezlbs.Constant;
import com.galvovex.ezlbs.service.FLocationListener;
import com.galvovex.ezlbs.service.FLocationMonitor;
import com.galvovex.ezlbs.service.FLocationStrategy;
import com.galvovex.ezlbs.util.TimeUtil2;
import com.galvovex.location.constant.Constants;
import com.galvovex.location.entity.FounderLocation;

/**
 * <br><b>功能：</b>按当前策略运行定位：每天在策略开始、结束时间（整点）之间，以策略的频率（秒）、
 * 共享、纠偏设置定位；type 为 FLAG_WIFI 时只用WIFI定位。共享由 LBS 服务器按 share 标志完成。<br>
 */
public class LocationServiceManager {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private static LocationServiceManager instance;
	private Context context;
	private Handler handler = new Handler(Looper.getMainLooper());
	private FLocationMonitor monitor;

	private LocationServiceManager(Context context) {
		this.context = context;
	}

	public static synchronized LocationServiceManager getInstance(Context context) {
		if (instance == null) {
			instance = new LocationServiceManager(context);
		}
		return instance;
	}

	/**
	 * 按 StrategyManager 中的策略重新安排定位的开始和结束。
	 */
	public void initLocationService() {
		handler.removeCallbacksAndMessages(null);
		stopTask.run();
		FLocationStrategy strategy = StrategyManager.getInstance().getStrategy();
		if (strategy == null) {
			return;
		}
		long now = System.currentTimeMillis();
		long start = TimeUtil2.getStragetyTime(strategy.getStartTime(), TimeUtil2.DATE_FORMAT_PATTERN);
		long stop = TimeUtil2.getStragetyTime(strategy.getStopTime(), TimeUtil2.DATE_FORMAT_PATTERN);
		if (start == -1 || stop == -1) {
			return;
		}
		if (now < stop) {
			handler.postDelayed(startTask, Math.max(0, start - now));
			handler.postDelayed(stopTask, stop - now);
		}
		// 次日同一时间重新按策略安排
		handler.postDelayed(initTask, start + DAY - now);
	}

	private final Runnable startTask = new Runnable() {
		@Override
		public void run() {
			FLocationStrategy strategy = StrategyManager.getInstance().getStrategy();
			monitor = new FLocationMonitor(context, new FLocationListener() {
				@Override
				public void onRecieveLocation(FounderLocation location) {
				}
			});
			monitor.setLbsServer(Constant.URL_SERVER_LBS);
			monitor.setShare(strategy.isShare());
			monitor.setRectify(strategy.isRectify());
			if (strategy.getUploadFreq() > 0) {
				monitor.setTimeSpan((int) (strategy.getUploadFreq() * 1000));
			}
			monitor.setSource(strategy.getType() == FLocationStrategy.FLAG_WIFI ? Constants.WIFI : Constants.GWB);
			monitor.startLocation();
		}
	};

	private final Runnable stopTask = new Runnable() {
		@Override
		public void run() {
			if (monitor != null) {
				monitor.stopLocation();
				monitor = null;
			}
		}
	};

	private final Runnable initTask = new Runnable() {
		@Override
		public void run() {
			initLocationService();
		}
	};
}
