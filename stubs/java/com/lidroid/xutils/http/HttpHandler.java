// Stand-in for xUtils 2.x com.lidroid.xutils.http.HttpHandler: one running request of HttpUtils, which can be stopped.
package com.lidroid.xutils.http;

public class HttpHandler<T> {

	private volatile boolean cancelled;

	/** Stops the request; its callback gets onStopped() instead of a result. */
	public void cancel() {
		cancelled = true;
	}

	public void stop() {
		cancel();
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
