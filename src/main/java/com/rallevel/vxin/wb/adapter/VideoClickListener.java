/*
 * Opens VideoPlayActivity for a local video file, passing its path as the "filePath" extra. The
 * activity is started from the DynamicAdapter's activity, reached through the VideoThumbCallback
 * that created this listener.
 */
package com.rallevel.vxin.wb.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoClickListener implements View.OnClickListener {

	private final String filePath;
	final VideoThumbCallback owner;

	VideoClickListener(VideoThumbCallback thumbCallback, String path) {
		this.owner = thumbCallback;
		this.filePath = path;
	}

	@Override
	public void onClick(View arg0) {

		Intent intent = new Intent(owner.adapter.context,
				VideoPlayActivity.class);
		intent.putExtra("filePath", filePath);
		owner.adapter.activity.startActivity(intent);
	}

}
