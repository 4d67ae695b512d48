package com.rallevel.vxin.base;

import android.view.View;

import java.util.TimerTask;

/**
 * Hides the soft keyboard on the UI thread when the timer fires.
 */
class HideKeyboardTask extends TimerTask {

	private final BaseActivity activity;

	private final View view;

	HideKeyboardTask(BaseActivity activity, View view) {
		this.activity = activity;
		this.view = view;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideKeyboard(view);
			}
		});
	}
}
