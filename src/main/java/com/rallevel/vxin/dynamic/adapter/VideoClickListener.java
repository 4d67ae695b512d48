/*
 * Plays a video on click: it opens VideoPlayActivity with the stored path, taking the context and
 * the starting activity from the DynamicAdapter reached through the owning VideoThumbCallback.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;

class VideoClickListener implements View.OnClickListener {
	private final String videoPath;
	final VideoThumbCallback owner;

	VideoClickListener(VideoThumbCallback callback, String videoPath) {
		this.owner = callback;
		this.videoPath = videoPath;
	}

	@Override
	public void onClick(View arg0) {
		Intent intent = new Intent(owner.adapter.context, VideoPlayActivity.class);
		intent.putExtra("filePath", videoPath);
		owner.adapter.activity.startActivity(intent);
	}
}
