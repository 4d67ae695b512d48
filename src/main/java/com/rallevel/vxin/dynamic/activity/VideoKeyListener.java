/*
 * Key listener on the upload progress dialog: every key event, down or up, dismisses the dialog,
 * and returning false leaves the event to normal handling.
 */
package com.rallevel.vxin.dynamic.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class VideoKeyListener implements DialogInterface.OnKeyListener {

	final DynamicReleaseVideo video;

	VideoKeyListener(DynamicReleaseVideo dynamicReleaseVideo) {
		video = dynamicReleaseVideo;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		dialog.dismiss();
		return false;
	}
}
