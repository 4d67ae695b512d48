/*
 * Installs itself as the default uncaught-exception handler for every thread, and on a crash shows
 * a toast, appends a report to a per-day error file and schedules an app restart one second later.
 * init must run first, because it stores the Context the toast uses and keeps the handler that was
 * installed before. handleException returns false only for a null throwable, so the saved previous
 * handler is reached only in that case. The report goes into the directory from
 * FileManager.getErrorDir.
 */
package com.rallevel.vxin.utils.crashmanager;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.data.file.FileManager;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Timer;
import java.util.TimerTask;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
	
	/**
	 * Lazily created by getInstance and then shared by every caller.
	 */
	private static CrashHandler INSTANCE;
	Context context;
	
	// 系统默认的UncaughtException处理类
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	
	private CrashHandler(){
	}
	
	/**
	 * Creates the instance on the first call; later calls return that same object.
	 */
	public static CrashHandler getInstance() {

		if (INSTANCE == null) {
			INSTANCE = new CrashHandler();
		}
		return INSTANCE;
	}
	
	/**
	 * The toast runs on a fresh thread that prepares and loops its own Looper, since a Toast must
	 * be shown from a Looper thread and the crashing thread may not have one. Looper.loop blocks
	 * that helper thread so the toast can be displayed while the report is written.
	 */
	private boolean handleException(Throwable ex) {
		if (ex == null) {
			return false;
		}
		new Thread() {
			@Override
			public void run() {
				Looper.prepare();
				Toast.makeText(context, "抱歉,程序出现异常,即将重启.", Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}.start();
		// The report is written synchronously on the crashing thread, so it is on disk before
		// uncaughtException schedules the restart.
		saveCrashInfo2File(ex);
		return true;
	}
	
	private void saveCrashInfo2File(Throwable ex) {

		try {
			StringWriter sw = new StringWriter();
			ex.printStackTrace(new PrintWriter(sw));
			String errorlogPath = FileManager.getErrorDir();
			if (TextUtils.isEmpty(errorlogPath)) {
				return;
			}
			// The name is versionCode_model_GZZSYW_ANDROID_appName_error_yyyyMMdd, so all crashes
			// on the same calendar day land in one file, for example
			// 12_<model>_GZZSYW_ANDROID_<appName>_error_<yyyyMMdd>.txt.
			StringBuilder fileNameSB = new StringBuilder();
			fileNameSB.append(PackageUtils.getAppVersionCode(GlobalContext
					.getInstance()));
			fileNameSB.append("_");
			fileNameSB.append(android.os.Build.MODEL);
			fileNameSB.append("_");
			fileNameSB.append("GZZSYW_ANDROID");
			fileNameSB.append("_");
			fileNameSB.append(GlobalContext.getInstance().getString(R.string.app_name));
			fileNameSB.append("_");
			fileNameSB.append("error_");
			fileNameSB.append(DateUtil.getCurrentDateString("yyyyMMdd"));
			
			String fileName = fileNameSB.toString();
			String fullFileName = errorlogPath + File.separator + fileName +".txt";
			if (!FileUtils.isFileExist(fullFileName)) {
				File file = new File(fullFileName);
				file.createNewFile();
			}
			// The writer opens in append mode, so each crash adds a block headed by a dashed
			// separator after the earlier reports of that day.
			BufferedWriter pw = new BufferedWriter(new FileWriter(fullFileName, true));// 追加方式写入数据
			try {
			
			pw.write("------------------------------------------------------\n");
			pw.write("Package: " + GlobalContext.getInstance().getPackageName() + "\n");
			pw.write("Version: " + PackageUtils.getAppVersionCode(GlobalContext.getInstance()) + "\n");
			pw.write("VersionName: " + PackageUtils.getAppVersionName(GlobalContext.getInstance()) + "\n");
			pw.write("Android: " + android.os.Build.VERSION.RELEASE + "\n");
			pw.write("Manufacturer: " + android.os.Build.MANUFACTURER + "\n");
			pw.write("Model: " + android.os.Build.MODEL + "\n");
			pw.write("AppCode：GZZSYW_ANDROID" + "\n");
			pw.write("Date: " + DateUtil.getCurrentTime() + "\n");
			pw.write("ErrorMsg: " + ex.getMessage() + "\n");
			pw.write("\n");
			pw.write(sw.toString());
			
			pw.flush();
			} finally {
				// Closing in finally releases the file even if a write throws. The outer catch
				// only prints the IOException, so a failed report does not stop the restart.
				pw.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The previous default handler is read before this one replaces it, so it can still be called
	 * as a fallback.
	 */
	public void init(Context context) {

		this.context = context;
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}
	
	@Override
	public void uncaughtException(Thread thread, Throwable ex) {

		// The restart runs on a Timer thread after 1000 ms. This else branch is also taken when
		// handleException returns false and no previous handler was saved.
		if (!handleException(ex) && mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		} else {
			// 一秒后重启应用
			Timer timer = new Timer();
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
                    PackageUtils.restartApp();
				}
			},1000);
		}
	}

}
