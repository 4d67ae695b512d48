/*
 * Routes the two log alarm broadcasts set by LogFileManager.start to the manager: the size check
 * or the daily file switch.
 */
package com.rallevel.vxin.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The log alarms: size check and daily file switch.
 */
class LogActionReceiver extends BroadcastReceiver {

	private final LogFileManager manager;

	LogActionReceiver(LogFileManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (LogFileManager.MONITOR_LOG_SIZE_ACTION.equals(intent.getAction())) {
			manager.checkLogSize();
		} else if (LogFileManager.SWITCH_LOG_FILE_ACTION.equals(intent.getAction())) {
			manager.switchLogFile();
		}
	}
}
