package com.rallevel.vxin.message.ui;

import android.view.View;

/**
 * "取消": leaves the folder without handing a selection back.
 */
class FileSelectorCancelListener implements View.OnClickListener {
	final FileSelectorActivity activity;

	FileSelectorCancelListener(FileSelectorActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
