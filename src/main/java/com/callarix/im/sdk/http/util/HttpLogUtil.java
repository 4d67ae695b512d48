/*
 * Records HTTP exchanges in per-day text files on external storage. The public writeLog packs the
 * URL, the two bodies and the timings into an HttpLog. It hands the write to a two-thread pool, so
 * callers don't wait on disk. The package-private writeLog does the file work. setLog switches
 * recording on or off for later calls.
 */
package com.callarix.im.sdk.http.util;

import android.os.Environment;

import com.callarix.im.sdk.http.bean.HttpLog;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpLogUtil {


	/**
	 * Recording starts enabled. setLog(false) stops new entries from being built, but writes
	 * already queued still run.
	 */
	private static boolean isLog = true;

	public static void setLog(boolean isLog) {
		HttpLogUtil.isLog = isLog;
	}

	/**
	 * The path ends with a separator, so file names are appended to it directly.
	 */
	public static String sdk_log_filePath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + File.separator
			+ "duduvxin" + File.separator + "sdk_http_log" + File.separator;

	static void writeLog(HttpLog log) {


		// When external storage is not mounted, the entry is dropped without any error.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {

			File f = new File(sdk_log_filePath);
			if (!f.exists()) {
				f.mkdirs();
			}
			FileWriter mFileFileWriter = null;
			BufferedWriter mFileBufferedWriter = null;
			try {
				// 写文件
				mFileFileWriter = new FileWriter(sdk_log_filePath
						+ "com_message_"
						+ new SimpleDateFormat("yyMMdd").format(new Date())
						+ ".txt", true); // append

				mFileBufferedWriter = new BufferedWriter(mFileFileWriter);

				mFileBufferedWriter.write(log.toString());
				mFileBufferedWriter.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					if (mFileFileWriter != null) {

						mFileFileWriter.close();

					}
					if (mFileBufferedWriter != null) {

						mFileBufferedWriter.close();

					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

		}
	}

	/**
	 * Two workers allow at most two writes at once, so entries can reach the file out of call
	 * order.
	 */
	static private ExecutorService pool = Executors.newFixedThreadPool(2);


	public static void writeLog(final String url,final String requestContent,
								final String responseContent,final long startTime,final long endTime) {
		if(isLog){
		final HttpLog log = new HttpLog();
		log.setUrl(url);
		log.setRequestContent(requestContent);
		log.setResponseContent(responseContent);
		log.setStartTime(startTime);
		log.setEndTime(endTime);
		Thread thrad = new Thread(new Runnable() {
			@Override
			public void run() {
				writeLog(log);
			}
		});
		pool.execute(thrad);

		}
	}
}
