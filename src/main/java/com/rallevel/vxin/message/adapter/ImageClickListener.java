/*
 * On tap, a category-3 message whose media file exists on disk is played through the adapter.
 * Every other case downloads the media instead. Before playing, the icon is tagged with the
 * message's local id, so a tag check such as ImageViewCallback's can tell whether the icon still
 * shows this message.
 */
package com.rallevel.vxin.message.adapter;

import android.text.TextUtils;
import android.view.View;

import com.callarix.message.bean.MessageModel;

import java.io.File;

class ImageClickListener implements View.OnClickListener {
	private final MessageModel message;
	private final MessageViewHolder holder;
	final ConversationAdapter adapter;

	ImageClickListener(final ConversationAdapter adapter, MessageModel message, MessageViewHolder holder) {
		this.adapter = adapter;
		this.message = message;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		if (message.getCategory()==3
				&& !TextUtils.isEmpty(message.getMediaResource())) {
			File media = new File(message.getMediaResource());
			if (media.exists()) {
				holder.icon.setTag(message.get_id());
				adapter.playVoice(message.getMediaResource(), holder.icon,
						message.get_id(), 2);
			} else {
				adapter.downloadMedia(message,
						adapter.account, null);
			}
		} else {
			adapter.downloadMedia(message,
					adapter.account, null);
		}
	}
}
