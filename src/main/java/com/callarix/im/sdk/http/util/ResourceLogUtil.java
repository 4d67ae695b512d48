/*
 * Buffers resource-transfer records and appends them to resource_log.txt in the SDK log directory
 * on a background thread. addLog queues each record. When no LogThread is running, it copies the
 * queue into a new LogThread, starts it and clears the queue. Records that arrive while a write is
 * running wait for the next addLog call. One lazily created instance owns the queue and the
 * thread.
 */
package com.callarix.im.sdk.http.util;

import com.callarix.im.sdk.http.bean.ResourceLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResourceLogUtil {
	private static ResourceLogUtil instance;
	private String filePath;
	private String fileName;
	private List recordLogList = new ArrayList();
	/**
	 * This first thread is never started, so its isAlive check is false and the first addLog
	 * launches a write.
	 */
	private LogThread logThread = new LogThread(this, null);

	public static ResourceLogUtil getInstance() {
		if (instance == null) {
			instance = new ResourceLogUtil();
		}

		return instance;
	}

	private ResourceLogUtil() {
		// Beside the SDK's http logs, one file for all resource logs.
		filePath = HttpLogUtil.sdk_log_filePath;
		fileName = "resource_log.txt";
	}

	public void addLog(long time, String state, long fileLength,long rate, String threadName,
			String logType) {
		ResourceLog bean = new ResourceLog();
		bean.setTime(time);
		bean.setAction(state);
		bean.setSize(fileLength);
		bean.setState(threadName);
		bean.setException(logType);
		recordLogList.add(bean);
		if (!this.logThread.isAlive()) {
			// The copy is taken before clearing, so the thread writes its own list while new
			// records go into recordLogList.
			ArrayList logList = new ArrayList();
			logList.addAll(this.recordLogList);
			this.logThread = new ResourceLogUtil.LogThread(this, logList);
			this.logThread.start();
			this.recordLogList.clear();
		}
	}

	public void writeLog(List logList) {
		File f = new File(this.filePath);
		if (!f.exists()) {
			f.mkdirs();
		}

		FileWriter fileFileWriter = null;
		BufferedWriter fileBufferedWriter = null;

		try {
			fileFileWriter = new FileWriter(this.filePath + this.fileName,
					true);
			fileBufferedWriter = new BufferedWriter(fileFileWriter);

			// Each record is written on its own line through its toString.
			for (Iterator bean = logList.iterator(); bean.hasNext(); fileBufferedWriter
					.write(((ResourceLog) bean.next()).toString() + "\n")) {
				;
			}

			fileBufferedWriter.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fileFileWriter != null) {
					fileFileWriter.close();
				}

				if (fileBufferedWriter != null) {
					fileBufferedWriter.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

	}

	static class LogThread extends Thread {
		private ArrayList logList;
		private final ResourceLogUtil util;

		public LogThread(ResourceLogUtil util, ArrayList logList) {
			this.util = util;
			this.logList = logList;
		}

		public void run() {
			// A null list, as in the initial placeholder thread, writes nothing.
			if (this.logList != null) {
				util.writeLog(this.logList);
			}

		}
	}
}
