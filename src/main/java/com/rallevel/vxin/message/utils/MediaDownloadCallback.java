package com.rallevel.vxin.message.utils;

import android.content.Context;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

/**
 * A received picture, voice, video or location is shown once its medium is downloaded: then the
 * message is broadcast like a received text.
 */
class MediaDownloadCallback implements ChatCallback {
	private final Context context;
	private final String sender;
	private final String groupId;
	private final long timestamp;

	MediaDownloadCallback(Context context, String sender, String groupId, long timestamp) {
		this.context = context;
		this.sender = sender;
		this.groupId = groupId;
		this.timestamp = timestamp;
	}

	@Override
	public void onResult(CallbackModel model) {
		if (model != null && model.getResultCode() == 0 && model.getResultData() instanceof MessageModel) {
			MessageProcessor.sendMessageBroadcast(context, sender, (MessageModel) model.getResultData(), groupId,
					timestamp, 0);
		}
	}

	@Override
	public void Download_cb(long uid, long progress) {
	}
}
