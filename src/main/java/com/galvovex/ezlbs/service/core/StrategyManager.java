package com.galvovex.ezlbs.service.core;

import android.content.Context;

import com.galvovex.ezlbs.service.FLocationStrategy;

/**
 * <br><b>功能：</b>保存当前生效的位置共享策略<br>
 */
public class StrategyManager {
	private static StrategyManager instance;
	private FLocationStrategy strategy;

	public static synchronized StrategyManager getInstance() {
		if (instance == null) {
			instance = new StrategyManager();
		}
		return instance;
	}

	public synchronized void updateStrategy(Context context, FLocationStrategy strategy) {
		this.strategy = strategy;
	}

	public synchronized FLocationStrategy getStrategy() {
		return strategy;
	}
}
