/*
 * Dismiss listener set on the upload progress dialog in getProgressDialog; it calls dismiss on the
 * dialog that reported being dismissed.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.DialogInterface;

class VideoDismissListener implements DialogInterface.OnDismissListener {

	final DynamicReleaseVideo video;

	VideoDismissListener(DynamicReleaseVideo dynamicReleaseVideo) {
		video = dynamicReleaseVideo;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		dialog.dismiss();
	}
}
