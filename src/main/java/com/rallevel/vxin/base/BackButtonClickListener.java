package com.rallevel.vxin.base;

import android.view.View;

/**
 * The back button of an activity's title bar: goes back as the back key does.
 */
class BackButtonClickListener implements View.OnClickListener {

	private final BaseActivity activity;

	BackButtonClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
