// Stand-in for xUtils 2 (com.lidroid.xutils): a running asynchronous request, which can be cancelled.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	/** Stops the transfer; no further callback is made. */
	public void cancel() {
		cancelled = true;
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
