/*
 * Sends log-writing tasks to one lazily created, shared single-thread executor, so they run one at
 * a time, in the order submitted, off the caller's thread.
 */
package com.dorvonor.gz.http_wmmp.logger;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread that writes the log files in order. */
public class WriteLogExecutor {

	private static WriteLogExecutor instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public static synchronized WriteLogExecutor getInstance() {
		if (instance == null) {
			instance = new WriteLogExecutor();
		}
		return instance;
	}

	/**
	 * Returns at once; the task runs later on the executor's thread.
	 */
	public void execute(Runnable task) {
		executor.execute(task);
	}
}
