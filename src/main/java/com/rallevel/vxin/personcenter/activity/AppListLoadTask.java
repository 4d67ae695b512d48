/*
 * Reads the app download records off the main thread through DownloadDao.queryByInstallState and
 * passes the resulting map to AppManageActivity's handler as a message whose what is 100.
 * doInBackground and onPostExecute only forward to queryAppMap and showAppMap.
 */
package com.rallevel.vxin.personcenter.activity;

import android.os.AsyncTask;
import android.os.Message;

import com.rallevel.vxin.personcenter.DownloadDao;

import java.util.HashMap;

public class AppListLoadTask extends AsyncTask {

	final AppManageActivity manageActivity;
	public AppListLoadTask(AppManageActivity activity){
		this.manageActivity = activity;
	}
	protected HashMap queryAppMap(Void... params) {
		DownloadDao downloadDao = new DownloadDao(manageActivity.mContext);
		HashMap appDownMap = null;
		try {
			appDownMap = downloadDao.queryByInstallState();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return appDownMap;
	}

	protected void showAppMap(HashMap appDownMap) {
		// A null map sends nothing, so the handler only receives message 100 with a non-null map.
		if (appDownMap != null) {
			Message message = Message.obtain();
			message.what = 100;
			message.obj = appDownMap;
			manageActivity.handler.sendMessage(message);
		}
		super.onPostExecute(appDownMap);
	}

	@Override
	protected Object doInBackground(Object... params) {
		return queryAppMap();
	}

	@Override
	protected void onPostExecute(Object result) {
		showAppMap((HashMap) result);
	}
}
