/*
 * Handles taps on an app row's action button by branching on the item's string install state:
 * state 1 opens the installed package, states 2, 4 and 6 set state 3 and call
 * DownloadService.startDownload passing 1, state 3 sets state 6 and calls it passing 2, and state
 * 5 starts installing the stored APK path and sets state 1. After any branch it calls
 * notifyDataSetChanged on the adapter that created it, so the row relabels its button from the new
 * state.
 */
package com.rallevel.vxin.personcenter.activity;

import android.view.View;

import com.rallevel.vxin.personcenter.DownloadService;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.PackageUtils;

class AppButtonClickListener implements View.OnClickListener{
	final AppListAdapter adapter;
	private final AppInfo item;
	AppButtonClickListener(AppListAdapter adapter,AppInfo appItem){
		this.adapter = adapter;
		this.item = appItem;
	}
	@Override
	public void onClick(View view) {
		// A state outside 1 to 6 changes nothing, though the adapter is still notified at the end.
		if (item.getInstallState().equals("1")) {
			try {
				// Any exception from opening is only printed, and the state stays 1.
				PackageUtils.openApp(adapter.activity.mContext, item.getPackageName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (item.getInstallState().equals("4")) {
			// The state changes before the download starts, so the next tap on this item takes the
			// state 3 branch.
			item.setInstallState("3");
			DownloadService.startDownload(
					adapter.activity.mContext,
					1, item.getFileSize(),
					item.getDownloadedSize(), item.getDownloadUrl(),
					item.getAppName() + ".apk");
		} else if (item.getInstallState().equals("2")) {
			item.setInstallState("3");
			DownloadService.startDownload(
					adapter.activity.mContext,
					1, item.getFileSize(),
					item.getDownloadedSize(), item.getDownloadUrl(),
					item.getAppName() + ".apk");
		} else if (item.getInstallState().equals("3")) {
			item.setInstallState("6");
			DownloadService.startDownload(
					adapter.activity.mContext,
					2, item.getFileSize(), item.getDownloadedSize(),
					item.getDownloadUrl(), item.getAppName() + ".apk");
		} else if (item.getInstallState().equals("5")) {
			PackageUtils
					.install(adapter.activity.mContext, item.getApkPath());
			// State 1 is set as soon as install returns, so the next tap on this item tries to
			// open the package.
			item.setInstallState("1");
		} else if (item.getInstallState().equals("6")) {
			item.setInstallState("3");
			DownloadService.startDownload(
					adapter.activity.mContext,
					1, item.getFileSize(),
					item.getDownloadedSize(), item.getDownloadUrl(),
					item.getAppName() + ".apk");
		}
		adapter.notifyDataSetChanged();
	}

}
