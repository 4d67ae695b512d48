/*
 * Closes the PhotoBigActivity that created this listener, by calling finish when its view is
 * tapped.
 */
package com.rallevel.vxin.personcenter.activity;

import android.view.View;

class PhotoCloseClickListener implements View.OnClickListener {
	final PhotoBigActivity activity;
	PhotoCloseClickListener(PhotoBigActivity activity){
		this.activity = activity;
	}
	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
