package com.rallevel.vxin.common.service;

/**
 * Copies the app's logcat output into the log files in the background.
 */
class LogMonitorThread extends Thread {

	private final LogFileManager manager;

	LogMonitorThread(LogFileManager manager) {
		super("LogMonitorThread");
		this.manager = manager;
		setDaemon(true);
	}

	@Override
	public void run() {
		manager.copyLogcat();
	}
}
