package com.rallevel.vxin.message.ui;

import android.view.View;

/**
 * The title bar's back: one folder up, like the back key.
 */
class FileSelectorBackListener implements View.OnClickListener {
	final FileSelectorActivity activity;

	FileSelectorBackListener(FileSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.navigateTo(activity.filePathText.getText().toString());
	}
}
