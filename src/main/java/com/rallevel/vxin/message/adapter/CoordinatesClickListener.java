/*
 * Opens a map screen for a tapped location message. The coordinate string comes from the image's
 * EXIF data when it can be read, otherwise from the array passed in. Any "|" in it becomes "&"
 * before it is put in the "latlng" extra.
 */
package com.rallevel.vxin.message.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rallevel.vxin.app.ui.MsgMapActivity;
import com.callarix.message.utils.BitmapHelp;
import com.callarix.message.bean.MessageModel;

class CoordinatesClickListener implements View.OnClickListener {
	private final MessageModel message;
	private final String[] coordinates;
	final ConversationAdapter adapter;

	CoordinatesClickListener(final ConversationAdapter adapter,
			MessageModel message, String[] coordinates) {
		this.adapter = adapter;
		this.message = message;
		this.coordinates = coordinates;
	}

	@Override
	public void onClick(View v) {
		Log.d("Tobin", "DiTu");
		// Only category-6 messages that have a media path are handled; any other tap does nothing.
		if (message.getCategory() == 6
				&& !TextUtils.isEmpty(message.getMediaResource())) {
			// Prefer the coordinates stored in the image, fall back to the given ones
			String temp = BitmapHelp.readExif(message.getMediaResource());
			if (TextUtils.isEmpty(temp)) {
				// Only element 0 of the supplied array is ever read.
				temp = coordinates[0];
			}
			Log.d("Tobin", "line:" + message.getMediaResource()
					+ " coordinate:" + temp);
			Intent intent = new Intent(adapter.activity, MsgMapActivity.class);
			intent.putExtra("latlng", temp.replace("|", "&"));
			adapter.activity.startActivity(intent);

		}
	}
}
