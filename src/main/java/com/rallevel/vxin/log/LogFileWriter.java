/*
 * Writes timestamped log lines into per-module text files on external storage and prunes old ones.
 * Callers go through log, which, when storage is mounted, packs the entry into an intent for
 * WriteLogIntentService. That service builds the folder with getModuleLogPath and appends the line
 * with writeLogToFile, so file writes happen off the caller's thread. Paths start from the storage
 * root plus LogManager.logDirName, split into error_log and log folders, and
 * LogManager.logSuppressed affects both logcat output and file names.
 */
package com.rallevel.vxin.log;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.Date;

public class LogFileWriter {

	protected static String formatDateTime(Date dt) {
		return formatDate(dt, "yyyy-MM-dd HH:mm:ss");
	}

	@SuppressLint("SimpleDateFormat")
	protected static String formatDate(Date dt, String pattern) {
		// A new formatter is built on every call, so no formatter state is shared between threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat(pattern);
		return dateFormat.format(dt);
	}

	private static String getLogPath(boolean isError) {
		return isError ? getAppLogDir() + File.separator + "error_log" : getAppLogDir() + File.separator + "log";
	}

	protected static String getModuleLogPath(boolean isError, String module) {
		// An empty or null module falls back to a folder named default; for example, isError true
		// with module chat gives the storage root, then logDirName, then /error_log/chat.
		module = TextUtils.isEmpty(module) ? "default" : module;
		String logPath = getLogPath(isError);

		return logPath + File.separator + module;
	}

	/**
	 * 删除days天之前的日志
	 */
	protected static void deleteLogsBefore(int days) {
		String appLogDir = getAppLogDir();
		File dirFile = new File(appLogDir);
		File[] moduleDirs = dirFile.listFiles();
		if (moduleDirs == null)
			return;

		long nowTime = System.currentTimeMillis();

		for (File typeDir : moduleDirs) {
			File[] typeModuleDirs = typeDir.listFiles();
			if (typeModuleDirs == null)
				continue;
			for (File moduleDir : typeModuleDirs) {
				// Only entries three levels below the app log directory are examined.
				File[] logFiles = moduleDir.listFiles();
				if (logFiles == null)
					continue;
				for (File file : logFiles) {
					long lastedTime = nowTime - file.lastModified();
					// Age is floored to whole days before the comparison, so with days 7 a file
					// 7.9 days old is kept and one 8 days old is deleted.
					if (lastedTime / (1000 * 60 * 60 * 24) > days) {
						file.delete();
					}
				}
			}
		}
	}

	protected static void writeLogToFile(String folder, String tag, String module, String message, boolean appendDate) {
		// Only the text after the first slash names the file, while the folder passed in was built
		// from the whole name; module a/b writes a file named b inside the nested folder a/b.
		if (module.contains("/"))
			module = module.substring(module.indexOf("/") + 1);

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			try {
				File path = new File(folder);
				if (!path.exists())
					path.mkdirs();

				String fileFullNameTemplate = folder + File.separator + module;

				if (appendDate) {
					String currentDate = formatDate(new Date(), "yyyyMMdd");
					fileFullNameTemplate += "_" + currentDate;
				}
				// While logging is suppressed the file gets no extension, so it is chat_ plus the
				// yyyyMMdd date rather than the .txt file used otherwise.
				if (!LogManager.logSuppressed)
					fileFullNameTemplate += ".txt";

				File file = new File(fileFullNameTemplate);
				if (!file.exists())
					file.createNewFile();

				String newMessage = formatDateTime(new Date()) + " " + tag + ":" + message + "\n";

				// Seeking to the current length makes each call append. The finally block closes
				// the file even if the write fails, and the outer catches discard any I/O error,
				// so nothing is thrown back to the service.
				RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
				try {
					randomFile.seek(file.length());
					randomFile.write(newMessage.getBytes());
				} finally {
					randomFile.close();
				}
			} catch (FileNotFoundException e) {} catch (IOException e) {}
		}
	}

	protected static void sendLogService(boolean isError, String logTag, String module, String message, boolean perDay) {
		Intent intent = new Intent(LogManager.appContext, WriteLogIntentService.class);
		intent.putExtra("EXTRA_OPERATION", "EXTRA_WRITE");
		intent.putExtra("EXTRA_MODULE", module);
		intent.putExtra("EXTRA_MESSAGE", message);
		intent.putExtra("EXTRA_PERDAY", perDay);
		intent.putExtra("EXTRA_ISERROR", isError);
		intent.putExtra("EXTRA_TAG", logTag);
		LogManager.appContext.startService(intent);
	}

	/**
	 * isError picks the error_log folder. Daily files are always used, whatever appendDate says.
	 * Both branches queue the write, and logcat is skipped only while logging is suppressed.
	 */
	protected static void log(boolean isError, boolean appendDate, String logTag, String module, String message) {
		// When external storage is not mounted, nothing is logged at all, not even to logcat.
		if (isSdCardMounted()) {
			if (isError || LogManager.logSuppressed) {
				sendLogService(isError, logTag, module, message, true);

				if (!LogManager.logSuppressed)
					Log.d(logTag, message);
			} else {
				sendLogService(isError, logTag, module, message, true);

				Log.d(logTag, message);
			}
		}

	}

	protected static boolean isSdCardMounted() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			return true;
		else
			return false;
	}

	protected static String getSdCardRootPath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}

	private static String getAppLogDir() {
		return getSdCardRootPath() + LogManager.logDirName;
	}

}
