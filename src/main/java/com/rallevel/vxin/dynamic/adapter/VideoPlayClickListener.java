/*
 * Opens VideoPlayActivity for the downloaded video when its cover is tapped, passing the local
 * path as the "filePath" extra. The intent is built with the adapter's context but started from
 * its activity.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoPlayClickListener implements View.OnClickListener {
	final VideoThumbnailCallback callback;
	private final String videoPath;

	VideoPlayClickListener(VideoThumbnailCallback videoThumbnailCallback,
			String videoPath) {
		callback = videoThumbnailCallback;
		this.videoPath = videoPath;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(callback.owner.context,
				VideoPlayActivity.class);
		intent.putExtra("filePath", videoPath);
		callback.owner.activity.startActivity(intent);
	}
}
