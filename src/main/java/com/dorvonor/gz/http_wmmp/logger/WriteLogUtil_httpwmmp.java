/*
 * Writes log text to files, queuing every write on WriteLogExecutor instead of running it on the
 * calling thread. WriteLog appends a timestamped block to a per-day file in a given folder and is
 * used by writeBizLog. writeHttpLog builds a file name from app and device details and appends,
 * through createLogtoFile, into the directory returned by getLogDir. The directory helpers choose
 * a folder under Config_httpwmmp.rootFolder when external storage is usable, otherwise under the
 * app cache directory, and create it if it is missing.
 */
package com.dorvonor.gz.http_wmmp.logger;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.Config_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.AppUtils;
import com.dorvonor.gz.http_wmmp.utils.DateUtil_httpwmmp;
import com.dorvonor.gz.http_wmmp.utils.StringUtil_httpwmmp;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Date;

public class WriteLogUtil_httpwmmp {

	private static final String	LOG				= "log";

	private static final String	ERROR			= "error";

	private static final String	LOG_DIR			= "/log/";

	private static final String	uploaded_LOG_DIR	= "/log/uploaded/";

	private static final String	ERROR_LOG_DIR	= "/log/error/";
	
	/**
	 * Subfolder under the root folder for writeBizLog files; it is public and not final, so other
	 * code can reassign it.
	 */
	public static String HTTP_WMMP_BIZ_LOG_FOLDER = "/HTTP_WMMP_LOG/bizLog/";
	
	public static String HTTP_WMMP_MSG_LOG_FOLDER = "/HTTP_WMMP_LOG/msgLog/";
	
	public static String BIZ_LOG_NAME = "bizLog";
	
	public static String MSG_LOG_NAME = "msgLog";
	
	/**
	 * Nothing is queued unless the storage state is exactly MEDIA_MOUNTED and
	 * Config_httpwmmp.isWriteLog2File is true.
	 */
	public static void WriteLog(final String folderDir,final String fileName,final String content) {
		String externalState = Environment.getExternalStorageState(); 
		if(externalState.equals(Environment.MEDIA_MOUNTED) && Config_httpwmmp.isWriteLog2File){
			// The stack is captured on the calling thread, because inside run() it would show only
			// the executor's frames.
			final StackTraceElement[] callerStack = new Throwable().fillInStackTrace().getStackTrace();
			WriteLogExecutor.getInstance().execute(new Runnable() {
				@SuppressLint("SimpleDateFormat")
				public void run() {

					try {
						File f = new File(folderDir);
						if (!f.exists()) {
							f.mkdirs();
						}
						String date = DateUtil_httpwmmp.dateFormat(new Date(),
								"yyyyMMdd");
						// Each folder and prefix pair gets one file per day, named fileName plus
						// yyyyMMdd plus ".txt", e.g. bizLog followed by the day's date.
						File file = new File(folderDir + "/" + fileName
								+ date + ".txt");
						if (!file.exists()) {
							file.createNewFile();
						}

						String	methodName	= "";
						String	className = "";

						try {
							// Frame 0 is WriteLog and frame 1 is its direct caller (writeBizLog),
							// so index 2 records the code that called writeBizLog.
							StackTraceElement caller = callerStack[2];
							className = caller.getClassName();
							methodName = caller.getMethodName();
						} catch (Exception e) {
							e.printStackTrace();
						}

						String dateStr = DateUtil_httpwmmp.dateFormat(
								new Date(),	"yyyyMMdd HH:mm:ss");
						String log = "\r"+ "********************************************************\n"
								+"\r" + className + "--" + methodName +"():\n"
								+ "\r" + dateStr 
								+ ":"+ content + "\n";
						RandomAccessFile randomFile = new RandomAccessFile(file, "rw");
						try {
							// Seeking to the current length makes the "rw" write an append instead
							// of an overwrite.
							randomFile.seek(file.length());
							randomFile.write(log.getBytes());
						} finally {
							randomFile.close();
						}
					} catch (Exception e) {
						// Failures are only printed, and the caller is never told.
						e.printStackTrace();
					}
				};
			});

		}
	}

	/**
	 * Every entry repeats a full header: pid, tid, version code and name, Android release,
	 * manufacturer and model. When called from writeHttpLog, the tid is that of the executor
	 * thread.
	 */
	static void createLogtoFile(Context context, String fileName, String content)
			 {
		try {
			// 获取日志文件，如果没有，则创建文件
			File logFile = new File(getLogDir(context), fileName);
			if (!logFile.exists()) {
				logFile.createNewFile();
			}
			// 创建显示的日志行
			String dateStr = DateUtil_httpwmmp.dateFormat(new Date(),"yyyyMMdd HH:mm:ss");
			String separateLine = new StringBuffer("------------------------------------华丽分割线------------------------------  \r\n")
					.toString();
			// 创建显示头部

			String logHead = new StringBuffer().
					append(separateLine).
		            append( "["+dateStr+"] Pid:" + android.os.Process.myPid() + " Tid:" + android.os.Process.myTid() +" \r\n") .
					append( "[Version] "+ AppUtils.getAppVersionCode(context) +"\n").
					append( "[VersionName] "+ AppUtils.getAppVersionName(context) +"\n").
					append( "[Android] "+ Build.VERSION.RELEASE  +"\n").
					append( "[Manufacturer] "+ Build.MANUFACTURER +"\n").
					append( "[Model] "+ Build.MODEL +"\n").
					append(content+" \r\n").toString();

			RandomAccessFile randomFile = new RandomAccessFile(logFile, "rw");
			try {
				randomFile.seek(logFile.length());
				randomFile.write(logHead.getBytes());
			} finally {
				randomFile.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} 
	}


	/**
	 * Fallback base directory used when external storage is not usable.
	 */
	private static String getDataCachePath(Context context) {
		return context.getCacheDir().getAbsolutePath();
	}

	/**
	 * Returns either cacheDir + "/log/error" or rootFolder + root dir name + "/log/error/",
	 * creating the directory as a side effect.
	 */
	public static String getErrorDir(Context context) {
		String dir = null;
		if (!isExternalStorageMounted()) {
			dir = getDataCachePath(context) + File.separator + LOG + File.separator + ERROR;
		} else {
			String	LOG_ROOT	= Config_httpwmmp.rootFolder + ConfigManager_httpwmmp.getRootFileDirName(context) + ERROR_LOG_DIR;

			dir = LOG_ROOT;
		}
		if (!new File(dir).exists()) {
			new File(dir).mkdirs();
		}
		return dir;
	}

	// 获取日志目录，不存在则创建
	public static String getLogDir(Context context) {
		String dir = null;
		if (!isExternalStorageMounted()) {
			dir = getDataCachePath(context) + File.separator + LOG;
		} else {
			String	LOG_ROOT	= Config_httpwmmp.rootFolder + ConfigManager_httpwmmp.getRootFileDirName(context) + LOG_DIR;

			dir = LOG_ROOT;
		}
		if (!new File(dir).exists()) {
			new File(dir).mkdirs();
		}
		return dir;
	}

	/**
	 * For version code 12 and prefix "ctrl", this yields
	 * "12_<model>_ctrl_<appCode>_<appName>_log_<yyyyMMdd>.txt", so each prefix gets a new file
	 * every day.
	 */
	static String getLogFileName(Context context, String fileNamePrefix) {
		StringBuilder sb = new StringBuilder();
		sb.append(AppUtils.getAppVersionCode(context));
		sb.append("_");
		sb.append(Build.MODEL);
		sb.append("_");
		sb.append(fileNamePrefix);
		sb.append("_");
		sb.append(ConfigManager_httpwmmp.getAppCode(context));
		sb.append("_");
		sb.append(ConfigManager_httpwmmp.getAppName(context));
		sb.append("_");
		sb.append(LOG);
		sb.append("_");
		sb.append(DateUtil_httpwmmp.dateFormat(new Date(),"yyyyMMdd"));
		sb.append(".txt");
		return sb.toString();
	}

	/**
	 * @param type
	 *            0:请求报文；1:应答报文；2:非http报文
	 * @param requestUrl
	 *            请求url
	 * @param requestOrResponseStr
	 *            请求或应答报文
	 * @return String 返回组装后的日志信息
	 */
	public static String getLogMsg( int type, String requestUrl, String requestOrResponseStr) {
		// typeStr is preset to "请求", so a type outside 0–2 is labelled as a request. The result
		// looks like "类型：应答\r\nurl：...\r\n报文：...\r\n".
		String	typeStr	= "", xmlStr = "";
		try {
			typeStr = "请求";
			switch (type) {
				case 0:
					typeStr = "请求";
					break;
				case 1:
					typeStr = "应答";
					break;
				case 2:
					typeStr="非httpLog";
				break;
				default:
					break;
			}

			StringBuilder sBuilder = new StringBuilder();
			sBuilder.append("类型：");

			if(StringUtil_httpwmmp.isEmpty(typeStr)){
				typeStr="";
			}
			sBuilder.append(typeStr);
			sBuilder.append("\r\n").append("url：");

			if(StringUtil_httpwmmp.isEmpty(requestUrl)){
				requestUrl="";
			}
			sBuilder.append(requestUrl);
			sBuilder.append("\r\n").append("报文：");

			if(StringUtil_httpwmmp.isEmpty(requestOrResponseStr)){
				requestOrResponseStr="";
			}
			sBuilder.append(requestOrResponseStr);
			sBuilder.append("\r\n");
			xmlStr = sBuilder.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// If building fails, the empty initial value is returned.
		return xmlStr;
	}
	
	private static String getUploadedLogDir(Context context) {
		String dir = null;
		if (!isExternalStorageMounted()) {
			dir = getDataCachePath(context) + File.separator + LOG + File.separator + uploaded_LOG_DIR;
		} else {
			dir = Config_httpwmmp.rootFolder + ConfigManager_httpwmmp.getRootFileDirName(context)
					+ uploaded_LOG_DIR;
		}
		if (!new File(dir).exists()) {
			new File(dir).mkdirs();
		}
		return dir;
	}

	/**
	 * 外存是否可用
	 * 
	 * @return 外存可读且非只读、非未挂载时为true，否则为false
	 */

	public static boolean isExternalStorageMounted() {
		boolean exist = false;

		// States other than "mounted_ro" and "unmounted", such as "removed", pass the state test
		// and depend only on canRead. This check is looser than WriteLog's exact MEDIA_MOUNTED
		// check.
		if (Environment.getExternalStorageDirectory().canRead()
				&& !Environment.getExternalStorageState().equals("mounted_ro")
				&& !Environment.getExternalStorageState().equals("unmounted")) {
			exist = true;
		}

		return exist;
	}
	
	public static void writeBizLog(String log,Context context) {
		// The path is built without checking storage; WriteLog applies its own mount and config
		// checks.
		String rootPath = Config_httpwmmp.rootFolder+ConfigManager_httpwmmp.getRootFileDirName(context)+HTTP_WMMP_BIZ_LOG_FOLDER;
		WriteLog(rootPath, BIZ_LOG_NAME, log);
	}

	public static void writeHttpLog(Context context, String logMsg ) {
		// Uses "ctrl" as the file name prefix.
		writeHttpLog(context, "ctrl", logMsg);
	}

	public static void writeHttpLog(final Context context,final String fileNamePrefix,
			final String logMsg) {
		WriteLogExecutor.getInstance().execute(new Runnable() {

			@Override
			public void run() {
				// The file name, including its date, is computed when the task runs, not when it
				// is queued.
				String fileName = getLogFileName(context, fileNamePrefix);
				createLogtoFile(context, fileName, logMsg);
			}
		});
	}
}
