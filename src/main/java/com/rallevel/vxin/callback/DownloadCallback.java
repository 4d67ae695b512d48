/*
 * xUtils download callback whose only job is to dismiss an optional dialog. Each of the four
 * lifecycle callbacks, onStart included, calls finish, so the dialog closes as soon as the
 * download starts.
 */
package com.rallevel.vxin.callback;

import android.app.Dialog;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class DownloadCallback extends RequestCallBack {

	private Dialog dialog;

	public DownloadCallback() {

	}

	public DownloadCallback(Dialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * With the no-argument constructor, dialog stays null and this does nothing.
	 */
	private void finish() {
		if (dialog != null)
			dialog.dismiss();
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		finish();
	}

	@Override
	public void onStart() {
		finish();
	}

	@Override
	public void onStopped() {
		finish();
	}

	@Override
	public void onSuccess(ResponseInfo arg0) {
		finish();
	}

}
