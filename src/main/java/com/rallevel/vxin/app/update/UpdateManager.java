/*
 * Singleton driving the in-app update flow. checkUpdateWithUrl stores the activity, may show a
 * checking dialog and has UpdateChecker post its result to an UpdateHandler. handleUpdateInfo then
 * shows an optional or forced upgrade dialog, and its confirm listener calls startDownload. During
 * the download, a content observer posts a message on each change. refreshDownloadStatus reads
 * bytes and status and updates the progress dialog, and on success the handler installs the file.
 * The is_download preference blocks new checks until completion, failure or cancel clears it.
 */
package com.rallevel.vxin.app.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.app.net.UpdateChecker;
import com.rallevel.vxin.app.bean.UpdateInfo;
import com.rallevel.vxin.app.observer.HandlerContentObserver;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.DownloadManagerPro;
import com.rallevel.vxin.utils.FileUtils;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.dorvonor.gz.http_wmmp.bean.GetAppDetailBeanRep;
import com.dorvonor.gz.http_wmmp.task.GetAppDetailTask;

import java.io.File;

public class UpdateManager {

	private static UpdateManager instance = null;
	/**
	 * Last update result received; UpdateHandler reads its URL to find the downloaded file.
	 */
	UpdateInfo updateInfo;
	Dialog updateDialog = null;
	/**
	 * Activity from the most recent check, used by the listeners and the handler.
	 */
	Context context;
	private Handler handler;

	private String updateUrl;
	DownloadManagerPro downloadManager;
	/**
	 * Id returned by enqueue, set by the confirm listeners and passed to the status poll.
	 */
	long downloadId;
	private boolean showTips;

	ProgressDialog progressDialog;

	private UpdateManager() {

	}
	
	long startDownload(Context context, String url) {
		final DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (downloadManager == null) {
			downloadManager = new DownloadManagerPro(dm);
		}
		// Observing starts before the request is enqueued, so changes right after enqueue are also
		// seen.
		registerDownloadObserver(context);
		// Dropping the old dialog makes the first progress update build a new one for the current
		// context.
		progressDialog = null;
		DownloadManagerPro.RequestPro request = new DownloadManagerPro.RequestPro(Uri.parse(url));
		File file = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath()
				+ File.separator + FileUtils.getFileName(url));
		// An older file of the same name is removed so the new download is saved under the exact
		// name the install step looks for.
		if (file.exists()) {
			file.delete();
		}
		request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS,
				FileUtils.getFileName(url));
		SharedPreferencesUtil.putBoolean(this.context, "is_download", true);
		return dm.enqueue(request);
	}
	
	public static synchronized UpdateManager getInstance() {

		if (instance == null) {
			instance = new UpdateManager();
		}
		return instance;
	}
	
	// 注册监听
	private HandlerContentObserver observer;
	private void registerDownloadObserver(Context context) {
		if (observer == null) {
			observer = new HandlerContentObserver(handler);
		}
		context.getContentResolver().registerContentObserver(DownloadManagerPro.CONTENT_URI, true, observer);
	}
	void unregisterDownloadObserver(Context context) {
		context.getContentResolver().unregisterContentObserver(observer);
	}
	
	synchronized void refreshDownloadStatus(Context context, long downloadId) {
		if (downloadManager == null) {
			return;
		}
		// Index 2 holds the status; indexes 0 and 1 go on as downloaded and total bytes.
		int[] bytesAndStatus = downloadManager.getBytesAndStatus(downloadId);
		// Success posts message 1 but still falls through to a final progress update.
		if (bytesAndStatus[2] == DownloadManager.STATUS_SUCCESSFUL) {
			handler.sendEmptyMessage(1);
		}
		// Failure stops observing, clears the flag and closes the dialog without a last progress
		// update.
		if (bytesAndStatus[2] == DownloadManager.STATUS_FAILED) {
			unregisterDownloadObserver(context);
			SharedPreferencesUtil.putBoolean(this.context, "is_download", false);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			return;
		}
		showDownloadProgress(context, bytesAndStatus);
	}

	// 提示更新
	private void showUpdateDialog(Context context, UpdateInfo updateInfo) {
		// ifUpdate 1 with mustUpdate 0 gives a dismissible dialog, and mustUpdate 1 gives a
		// single-button forced one; message 3 first closes the checking dialog.
		if (updateInfo != null && updateInfo.getIfUpdate() == 1
				&& updateInfo.getMustUpdate() == 0) {
			// 提供可更新提示
			handler.sendEmptyMessage(3);
			updateDialog = DialogFactory.createUpdateTipsDialog(context,
					"可选升级", updateInfo.getDescription(), "升级", "取消",
					new UpdateOkListener(this, updateInfo), new UpdateCancelListener(this));
		} else if (updateInfo != null && updateInfo.getIfUpdate() == 1
				&& updateInfo.getMustUpdate() == 1) {
			// 提供更新提示并强制升级
			handler.sendEmptyMessage(3);
			updateDialog = DialogFactory.createUpdateTipsDialogForce(context,
					"强制升级", updateInfo.getDescription(), "升级",
					new ForceUpdateOkListener(this, updateInfo));
		} else {
			// With no update, the latest-version toast appears only if the checking dialog was
			// still showing.
			if(DialogFactory.mDialog!=null&&DialogFactory.mDialog.isShowing()){
				DialogFactory.dismissDialog();
				ToastUtils.show(GlobalContext.getInstance().getApplicationContext(),
						context.getString(R.string.app_check_update_latest));
			}
		}
	}
	
	private void showDownloadProgress(Context context, int... progress) {
		try {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setTitle(R.string.app_check_warm_prompt);
				progressDialog.setMessage(context.getString(R.string.app_check_downloading));
				progressDialog.setOnCancelListener(new DownloadCancelListener(this));
			}
			// A negative total, as when the size is not yet known, shows an indeterminate bar; 512
			// of 2048 bytes shows 25%, and 2048 of 2048 clears is_download.
			if(progress[1]<0){
				progressDialog.setIndeterminate(true);
				progressDialog.setMax(0);
				progressDialog.setProgress(0);
				progressDialog.show();
			}else{
				progressDialog.setIndeterminate(false);
				progressDialog.setMax(progress[1]);
				progressDialog.setProgress(progress[0]);
				if(progress[0] == progress[1]){
					SharedPreferencesUtil.putBoolean(this.context, "is_download", false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	void handleUpdateInfo(Message msg) {
		updateInfo = (UpdateInfo) msg.obj;
		// A nonzero retcode toasts an error, and only while the checking dialog is still showing.
		if (updateInfo.getRetcode() == 0) {
			showUpdateDialog(context, updateInfo);
		} else {
			if(DialogFactory.mDialog!=null&&DialogFactory.mDialog.isShowing()){
				DialogFactory.dismissDialog();
				ToastUtils.show(context, R.string.app_check_exception);
			}
		}
	}
	
	void handleAppDetail(Message msg) {
		GetAppDetailTask task = (GetAppDetailTask) msg.obj;
		if (task.isSuccess) {
			GetAppDetailBeanRep bean = (GetAppDetailBeanRep) task.resData;
			String xml = task.xmlResData;
			bean.getAppdetail();
		} else {
			// On failure the loading dialog is closed unless rspCode is -1.
			if(-1!=task.rspCode){
				handler.sendEmptyMessage(3);
			}
		}
    }

	private void createHandler() {
		if(handler == null) {
			handler = new UpdateHandler(this);
		}
	}

	private void showCheckingDialog(Context context) {
		DialogFactory.showLoadingDialog(context, "正在检测更新...");
	}

	public void checkUpdate(Activity context) {
		 checkUpdateWithUrl(context, null, true);
	}
	
	public void checkUpdateWithUrl(Activity context, String url, boolean showTips) {
		this.context = context;
		this.updateUrl = url;
		this.showTips = showTips;
		
		// A running download ends the check at once, with a toast only when tips are wanted.
		boolean is_download = SharedPreferencesUtil.getBoolean(this.context, "is_download", false);
		if (is_download) {
			if (showTips) {
				ToastUtils.show(context, "正在更新应用...");
			}
			return;
		}
		
		createHandler();
		
		// Without tips no checking dialog appears, so the no-update and error toasts, which need
		// it showing, are skipped too.
		if (showTips) {
			showCheckingDialog(context);
		}
		handler.sendEmptyMessage(2);

		UpdateChecker.checkUpdate(handler, context);
	}

	/**
	 * 检测App更新，自行控制Toast提示
	 * @param activity 宿主Activity
	 * @param isToast  是否Toast提示信息
	 */
	public void checkUpdateOptional(Activity activity, boolean isToast) {
		checkUpdateWithUrl(activity, null, isToast);
	}
	
}
