/*
 * Uploads stale error-log files one at a time. uploadErrorLogs scans the error directory, keeps
 * each file that is not from today or not from this app version, and starts the first upload. Each
 * result goes through sendResult to UploadHandler, which starts the next upload, and a file the
 * server accepts is moved to the uploaded directory. pendingFiles, currentIndex and uploading are
 * shared with UploadHandler. scheduleUploadAlarm sets a repeating broadcast every four hours.
 */
package com.rallevel.vxin.app.net;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.b.a.a.cache.ApiUrls;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.bean.FileModel;
import com.rallevel.vxin.common.bean.UploadMediaResultBean;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DateUtil;
import com.rallevel.vxin.utils.PackageUtils;
import com.rallevel.vxin.utils.data.file.FileManager;
import com.rallevel.vxin.utils.network.NetWorkUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {
	private Context context;
	static final String logTag = UploadManager.class.getCanonicalName();
	public final static String uploadUrl = ApiUrls.uploadLogUrl();
	private static UploadManager instance = null;
	/**
	 * Static, so it does not depend on any one instance. It is true from the first upload until
	 * UploadHandler finishes the last file or hits an error, and while it is true a new scan is
	 * blocked.
	 */
	public static boolean uploading = false;
	/**
	 * Holds FileModel objects from scanErrorFiles, in the order they are uploaded.
	 */
	List pendingFiles = new ArrayList();
	/**
	 * Index in pendingFiles of the upload in flight.
	 */
	int currentIndex = 0;
	/**
	 * The no-argument Handler binds to the calling thread's Looper, so the first getInstance call
	 * must run on a thread that has one.
	 */
	private Handler handler = new UploadHandler(this);

	/**
	 * Only the first call's Context is kept; contexts passed in later calls are ignored.
	 */
	public static UploadManager getInstance(Context context) {
		if (instance == null)
			instance = new UploadManager(context);
		return instance;
	}

	private UploadManager(Context context) {
		this.context = context;
	}

	void uploadMedia(FileModel fileModel) {
		final UploadMediaResultBean upResBean = new UploadMediaResultBean();
		// With no connection, -2 is reported at once through sendResult, so the queue still moves
		// on and each remaining file is tried in turn.
		if (!NetWorkUtil.isConnected(context)) {
			upResBean.setRetcode("-2");
			sendResult(upResBean);
			return;
		}

		final String logType = "upload";
		String imsi = AppConfig.getIMSI(context);
		String imei = AppConfig.getIMEI(context);
		String token = AppConfig.getToken(context);
		String mobile = AppConfig.getMobile(context);
		StringBuilder signature = new StringBuilder();
		signature.append("fromid:");
		signature.append(mobile);
		signature.append(",imsi:");
		signature.append(imsi);
		signature.append(",imei:");
		signature.append(imei);
		signature.append(",token:");
		signature.append(token);

		StringBuilder toUser = new StringBuilder();
		toUser.append("type:");
		toUser.append(0);
		toUser.append(",id:");
		toUser.append(mobile);

		StringBuilder urlBuilder = new StringBuilder();
		urlBuilder.append(uploadUrl);
		urlBuilder.append("?signature=");
		urlBuilder.append(signature);

		urlBuilder.append("&toUser=");
		urlBuilder.append(toUser);

		urlBuilder.append("&timestamp=");
		urlBuilder.append(System.currentTimeMillis());

		final String url = urlBuilder.toString();
		// The token inside the signature is masked in the log but sent as it is in the URL.
		LogManager.logWithErrorFlag(logTag, logType, "上传媒体url=" + UpdateChecker.maskToken(url, token), true);
		HttpUtils httpUtils = HttpUtilsHolder.getHttpUtils();
		RequestParams params = new RequestParams();

		File file = new File(fileModel.getFilePath());

		// Every file goes as the part attach[0], declared as image/jpeg. The type part is the
		// FileModel's type, which is 1 for every file from scanErrorFiles.
		params.addBodyParameter("attach[0]", file, "image/jpeg");
		params.addBodyParameter("type", String.valueOf(fileModel.getFileType()));

		// mediaDetail is rebuilt for each upload and stored on the model before it is sent.
		fileModel.setMediaDetail(buildMediaDetail());

		params.addBodyParameter("mediaDetail", fileModel.getMediaDetail());

		httpUtils.send(HttpRequest.HttpMethod.POST, url, params, new UploadCallback(this, fileModel, upResBean));
	}

	void sendResult(UploadMediaResultBean upResBean) {
		Message msg = new Message();
		// what is always 0, and the server retcode travels in the bean instead.
		msg.what = 0;
		msg.obj = upResBean;
		handler.sendMessage(msg);
	}

	private boolean isStaleLogFile(String fileName) {
		// Names without an underscore are never stale. Otherwise the part before the first
		// underscore must equal the version code, and the part after the last underscore must
		// equal today's yyyyMMdd plus .txt, ignoring case. If either differs, the file is stale.
		// Example: with version code 12, "12_x_<today>.txt" is kept and "11_x_<today>.txt" is
		// uploaded.
		if (fileName.contains("_")) {
			String[] strs = fileName.split("_");
			// 文件名后缀是今天的，表示是当天up对应的log，不能上传
			String todayTxt = DateUtil.getCurrentDateString("yyyyMMdd");
			todayTxt += ".txt";
			String fileVersion = strs[0];
			String suffix = strs[strs.length - 1];
			if (!suffix.equalsIgnoreCase(todayTxt) || !fileVersion.equals("" + PackageUtils.getAppVersionCode(context))) {
				return true;
			}
		}
		return false;
	}

	// 文件移到已上传的目录
	final void moveToUploaded(FileModel fileModel) {
		// Copies first, then deletes. If the copy throws, the delete is skipped and the file stays
		// in the error directory, so a later scan finds it again. The target name comes from
		// getFileName, which scanErrorFiles sets.
		try {
			File file = new File(fileModel.getFilePath());
			FileManager.copyFile(file, new File(FileManager.getUploadedLogDir() + "/" + fileModel.getFileName()));
			file.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private List scanErrorFiles() {
		// Lists only the top level of the error directory, so a missing directory or a null
		// listing gives an empty list. The 100 passed to FileModel is replaced by type 1 for every
		// file that is kept.
		List files = new ArrayList();
		// 扫描
		String dirName = FileManager.getErrorDir();// 错误log的目录
		File dirFile = new File(dirName);
		List<File> errorFiles = new ArrayList<File>();
		if (dirFile.exists()) {
			File[] fileArr = dirFile.listFiles();// 錯誤log下文件列表,
			if (fileArr != null) {
				for (int i = 0; i < fileArr.length; i++) {
					if (!fileArr[i].isDirectory()) {
						FileModel fileModel = new FileModel(fileArr[i].getAbsolutePath(), 100);
						if (isStaleLogFile(fileArr[i].getName())) {
							// 当log不是今天的，或者版本不对的错误文件.修改文件类型，添加上传列表
							fileModel.setFileType(1);
							fileModel.setFileName(fileArr[i].getName());
							files.add(fileModel);
						}
					}
				}
			}
		}

		return files;
	}

	private String buildMediaDetail() {
		// If put throws, the keys set so far are still returned as JSON text.
		JSONObject jsonObj = new JSONObject();
		try {
			jsonObj.put("model", Build.MODEL);
			jsonObj.put("version", PackageUtils.getAppVersionCode(context));
			jsonObj.put("appCode", "GZZSYW_ANDROID");
			jsonObj.put("appName", context.getString(R.string.app_name));

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj.toString();
	}

	public void uploadErrorLogs() {
		// Does nothing without a connection or while a run is active. The scan replaces
		// pendingFiles; if nothing is found, uploading stays false.
		if (NetWorkUtil.isConnected(context) && !uploading) {
			// 扫描错误log，将不是当天的log逐个add到list中，方便逐个put.
			pendingFiles = scanErrorFiles();
			if (pendingFiles.size() == 0) {
				return;
			}
			if (!uploading) {
				uploading = true;
				currentIndex = 0;
				uploadMedia((FileModel) pendingFiles.get(currentIndex));
			}
		}
	}

	/*
	 * 设置定时上传日志的闹钟
	 */
	public void scheduleUploadAlarm() {
		// FLAG_CANCEL_CURRENT together with cancel drops any earlier alarm for this action, so
		// calling this again restarts the schedule instead of adding a second alarm. The first
		// broadcast fires now, then every 4 * 3600 * 1000 = 14,400,000 ms, and it wakes the
		// device.
		AlarmManager alarmMgr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		Intent alramIntent = new Intent("com.rallevel.vxin.ACTION_UPLOAD_LOG");
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, alramIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		alarmMgr.cancel(pi);
		alarmMgr.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime(), 4 * 3600 * 1000L, pi);
	}
}
