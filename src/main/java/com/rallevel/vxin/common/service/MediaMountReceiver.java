/*
 * Passes every broadcast it receives to LogFileManager.onMediaChanged, which writes the action as
 * a line to the current log file.
 */
package com.rallevel.vxin.common.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Storage mounted or removed: tells the log manager.
 */
class MediaMountReceiver extends BroadcastReceiver {

	private final LogFileManager manager;

	MediaMountReceiver(LogFileManager manager) {
		this.manager = manager;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		manager.onMediaChanged(intent.getAction());
	}
}
