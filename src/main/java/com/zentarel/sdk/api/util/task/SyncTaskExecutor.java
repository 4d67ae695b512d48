package com.zentarel.sdk.api.util.task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the contact and group tasks of GroupContactManager one after another on a single
 * background thread, so that writes to the local contact tables never overlap.
 */
public class SyncTaskExecutor {
	private static SyncTaskExecutor instance;

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	private SyncTaskExecutor() {
	}

	public static synchronized SyncTaskExecutor getInstance() {
		if (instance == null) {
			instance = new SyncTaskExecutor();
		}
		return instance;
	}

	public void submit(final Runnable task) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					task.run();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
			}
		});
	}
}
