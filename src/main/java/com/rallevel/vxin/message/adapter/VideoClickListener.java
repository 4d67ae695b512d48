/*
 * Starts the video player screen for a message, passing its media path as the "filePath" extra. No
 * category or file-existence check is made, so whatever path the message holds is passed on.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.message.ui.VideoPlayActivity;
import com.callarix.message.bean.MessageModel;

class VideoClickListener implements View.OnClickListener {
	private final MessageModel message;
	final ConversationAdapter adapter;

	VideoClickListener(final ConversationAdapter adapter, MessageModel message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.activity, VideoPlayActivity.class);
		intent.putExtra("filePath", message.getMediaResource());
		adapter.activity.startActivity(intent);
	}
}
