package com.rallevel.vxin.common.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

/**
 * Copies the app's logcat output into dated files under the log folder: one current file, a new
 * one each day (SWITCH_LOG_FILE_ACTION at midnight), and the oldest files deleted when the folder
 * grows past MAX_LOG_SIZE (MONITOR_LOG_SIZE, every ten minutes).
 */
class LogFileManager {

	static final String MONITOR_LOG_SIZE_ACTION = "MONITOR_LOG_SIZE";

	static final String SWITCH_LOG_FILE_ACTION = "SWITCH_LOG_FILE_ACTION";

	private static final String TAG = "LogFileManager";

	private static final String SUFFIX = ".log";

	private static final long MAX_LOG_SIZE = 10L * 1024 * 1024;

	private static final long MONITOR_INTERVAL = 10L * 60 * 1000;

	private final Context context;

	private final PowerManager powerManager;

	private final AlarmManager alarmManager;

	private final String packageName;

	private final String logDirPath;

	/** File names are the creation time in this format plus ".log". */
	final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HHmmss");

	String currentLogFileName = "";

	private Process logcatProcess;

	LogFileManager(Context context, PowerManager powerManager, AlarmManager alarmManager,
			String packageName, String logDirPath) {
		this.context = context;
		this.powerManager = powerManager;
		this.alarmManager = alarmManager;
		this.packageName = packageName;
		this.logDirPath = logDirPath;
	}

	/** Creates the log folder and names the current file. */
	void initialize() {
		new File(logDirPath).mkdirs();
		currentLogFileName = dateFormat.format(new Date()) + SUFFIX;
	}

	/** Sets the alarms for the size check and the daily switch. */
	void start() {
		alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + MONITOR_INTERVAL,
				MONITOR_INTERVAL, broadcast(MONITOR_LOG_SIZE_ACTION));
		Calendar midnight = Calendar.getInstance();
		midnight.add(Calendar.DAY_OF_MONTH, 1);
		midnight.set(Calendar.HOUR_OF_DAY, 0);
		midnight.set(Calendar.MINUTE, 0);
		midnight.set(Calendar.SECOND, 0);
		alarmManager.set(AlarmManager.RTC, midnight.getTimeInMillis(), broadcast(SWITCH_LOG_FILE_ACTION));
	}

	private PendingIntent broadcast(String action) {
		Intent intent = new Intent(action);
		intent.setPackage(packageName);
		return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
	}

	private File currentFile() {
		return new File(logDirPath, currentLogFileName);
	}

	/** Appends a line of its own to the current file. */
	synchronized void log(String message) {
		write("[" + dateFormat.format(new Date()) + "] " + message + "\n");
	}

	private synchronized void write(String text) {
		Writer writer = null;
		try {
			writer = new FileWriter(currentFile(), true);
			writer.write(text);
		} catch (IOException e) {
			Log.w(TAG, "write failed: " + e);
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * Copies this process's logcat lines into the current file until logcat ends or is stopped;
	 * runs on the monitor thread.
	 */
	void copyLogcat() {
		PowerManager.WakeLock wakeLock = powerManager == null ? null
				: powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG);
		BufferedReader reader = null;
		try {
			if (wakeLock != null) {
				wakeLock.acquire(MONITOR_INTERVAL);
			}
			logcatProcess = Runtime.getRuntime().exec(new String[] { "logcat", "-v", "time",
					"--pid=" + android.os.Process.myPid() });
			reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
			String line;
			while ((line = reader.readLine()) != null) {
				write(line + "\n");
			}
		} catch (IOException e) {
			log("logcat not available: " + e.getMessage());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			if (wakeLock != null && wakeLock.isHeld()) {
				wakeLock.release();
			}
		}
	}

	/** Starts a new current file (the day has changed) and sets the next switch. */
	synchronized void switchLogFile() {
		currentLogFileName = dateFormat.format(new Date()) + SUFFIX;
		start();
	}

	/** Deletes the oldest files, never the current one, while the folder is over MAX_LOG_SIZE. */
	synchronized void checkLogSize() {
		File[] files = new File(logDirPath).listFiles();
		if (files == null) {
			return;
		}
		long total = 0;
		for (File file : files) {
			total += file.length();
		}
		Arrays.sort(files, new LogFileComparator(this));
		for (int i = files.length - 1; i > 0 && total > MAX_LOG_SIZE; i--) {
			total -= files[i].length();
			files[i].delete();
		}
	}

	/** Storage was mounted or removed: the log goes on in the current file. */
	void onMediaChanged(String action) {
		log("media " + action);
	}

	/** The date part of a log file name. */
	static String access$1700(LogFileManager manager, String fileName) {
		return fileName.endsWith(SUFFIX) ? fileName.substring(0, fileName.length() - SUFFIX.length()) : fileName;
	}
}
