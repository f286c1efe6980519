package com.galvovex.base.net;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the managers' background requests.
 */
public class ThreadPool {

	private volatile static ThreadPool instance;

	private ExecutorService executor = Executors.newFixedThreadPool(5);

	private ThreadPool() {
	}

	public static ThreadPool getInstance() {
		if (instance == null) {
			synchronized (ThreadPool.class) {
				if (instance == null) {
					instance = new ThreadPool();
				}
			}
		}
		return instance;
	}

	public void execute(Runnable runnable) {
		executor.execute(runnable);
	}
}
