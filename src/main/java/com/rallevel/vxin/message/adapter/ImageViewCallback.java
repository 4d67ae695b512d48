package com.rallevel.vxin.message.adapter;

import android.util.Log;
import android.widget.ImageView;

import com.rallevel.vxin.message.StartStopListener;

/**
 * Drives the play animation for one ImageView. onStart animates only when the view's current tag,
 * as a string, equals the tag captured at construction, so a view now showing another message is
 * left alone. onStop always stops the animation.
 */
class ImageViewCallback implements StartStopListener {
	private final ImageView imageView;
	private final String tag;
	final ConversationAdapter adapter;

	ImageViewCallback(final ConversationAdapter adapter, ImageView imageView,
			String tag) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.tag = tag;
	}

	@Override
	public void onStart() {
		// Concatenating with "" turns a null tag into "null" instead of throwing.
		String tagNow = imageView.getTag() + "";
		// Only animate if the view still belongs to the same message
		if (tagNow.equals(tag)) {
			Log.i("Tobin", "tag:" + tagNow + " id:" + tag);
			adapter.startPlayAnimation(imageView);
			Log.i("Tobin", "start");
		}

	}

	@Override
	public void onStop() {
		adapter.stopAnimation(imageView);
		Log.i("Tobin", "stop");
	}

}
