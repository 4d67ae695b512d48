/*
 * Opens the map screen for a category-6 message that has a media path, passing the coordinates as
 * the "latlng" extra with "|" replaced by "&". The image's EXIF data is tried first. If that gives
 * nothing, the message content before its first "_" is used.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.app.ui.MsgMapActivity;
import com.callarix.message.utils.BitmapHelp;
import com.callarix.message.bean.MessageModel;

class MapClickListener implements View.OnClickListener {
	private final MessageModel message;
	final ConversationAdapter adapter;

	MapClickListener(final ConversationAdapter adapter, MessageModel message) {
		this.adapter = adapter;
		this.message = message;
	}

	@Override
	public void onClick(View v) {
		Log.d("Tobin", "DiTu");
		if (message.getCategory() == 6
				&& !TextUtils.isEmpty(message.getMediaResource())) {
			// Prefer the coordinates stored in the image, fall back to the message content
			String temp = BitmapHelp.readExif(message.getMediaResource());
			if (TextUtils.isEmpty(temp)) {
				// For example, content "a|b_c" gives "a|b", which reaches the extra as "a&b".
				temp = message.getContent().split("_")[0];
			}
			Log.d("Tobin", "line:" + message.getMediaResource()
					+ " coordinate:" + temp);
			Intent intent = new Intent(adapter.activity, MsgMapActivity.class);
			intent.putExtra("latlng", temp.replace("|", "&"));
			adapter.activity.startActivity(intent);

		}
	}
}
