/*
 * On tap, runs a PhotoListTask for the adapter with this single message, but only for category 1;
 * other categories are ignored. Each tap starts a new task instance.
 */
package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.view.View;

import com.callarix.message.bean.MessageModel;

class VoicePlayClickListener implements View.OnClickListener {
	private final MessageModel message;
	final ConversationAdapter adapter;

	VoicePlayClickListener(final ConversationAdapter adapter,
			MessageModel message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Log.d("Tobin", "Tu");
		if (message.getCategory() == 1) {
			new PhotoListTask(adapter).execute(new MessageModel[] { message });
		}
	}
}
