/*
 * Lazily builds one fixed-size thread pool per process and hands tasks to it, ignoring null tasks.
 */
package com.rallevel.vxin.utils.executorservice;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's shared pool of background threads.
 */
public class ThreadPoolManager {

	private static ThreadPoolManager instance;

	private final ExecutorService executor;

	private ThreadPoolManager() {
		// Twice the core count, and at least 2; for example, 4 cores give 8 threads.
		executor = Executors.newFixedThreadPool(Math.max(2, Runtime.getRuntime().availableProcessors() * 2));
	}

	public static synchronized ThreadPoolManager getInstance() {
		if (instance == null) {
			instance = new ThreadPoolManager();
		}
		return instance;
	}

	public void addTask(Runnable task) {
		if (task != null) {
			executor.execute(task);
		}
	}
}
