/*
 * Receives progress and completion events from a media download. Progress moves the bar, if one
 * was given, as a whole percentage. On a zero result code, the downloaded message's fields are
 * copied onto each list entry with the same message ID, and the adapter redraws.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ProgressBar;

import com.callarix.message.api.ChatCallback;
import com.callarix.message.bean.CallbackModel;
import com.callarix.message.bean.MessageModel;

class DownloadCallback2 implements ChatCallback {
	private final ProgressBar progressBar;
	final ConversationAdapter adapter;

	DownloadCallback2(final ConversationAdapter adapter, ProgressBar progressBar) {
		this.adapter = adapter;
		this.progressBar = progressBar;
	}

	@Override
	public void Download_cb(long totalSize, long downloadSize) {
		if (progressBar != null) {
			// Multiplying before dividing keeps the percentage whole: 512 of 2048 bytes gives
			// 51200 / 2048 = 25. A totalSize of zero makes this long division throw
			// ArithmeticException.
			int progress = (int) (downloadSize * 100 / totalSize);
			progressBar.setProgress(progress);
		}
	}

	@Override
	public void onResult(CallbackModel result) {
		MessageModel mm = (MessageModel) result.getResultData();
		// Any non-zero result code leaves the list and the view untouched.
		if (result.getResultCode() == 0) {
			// Copy the downloaded message data into the matching list entry
			for (MessageModel message : adapter.messages) {
				if (message.getMessageId().equals(mm.getMessageId())) {
					message.set_id(mm.get_id());
					message.setCategory(mm.getCategory());
					message.setContent(mm.getContent());
					message.setDay(mm.getDay());
					message.setMediaContent(mm.getMediaContent());
					message.setMediaResource(mm.getMediaResource());
					message.setMessageId(mm.getMessageId());
					message.setMsgStatus(mm.getMsgStatus());
					message.setMsgType(mm.getMsgType());
					message.setPhoneNumber(mm.getPhoneNumber());
					message.setReadType(mm.getReadType());
					message.setReceipt(mm.getReceipt());
					message.setSessionId(mm.getSessionId());
					message.setTime(mm.getTime());
					message.setVoiceReadType(mm.getVoiceReadType());
					message.setWho(mm.getWho());
				}
			}
			adapter.notifyDataSetChanged();
		}
	}

}
