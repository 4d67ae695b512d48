/*
 * Applies the same 200-character cap and live counter as the phrase screen to the video post's
 * text.
 */
package com.rallevel.vxin.dynamic.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class VideoTextWatcher implements TextWatcher {
	final DynamicReleaseVideo video;

	VideoTextWatcher(DynamicReleaseVideo dynamicReleaseVideo) {
		video = dynamicReleaseVideo;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Over 200 it warns, keeps the first 200 characters and moves the cursor to the end. The
		// setText call fires this method again with length 200, which sets the counter to 200/200.
		if ((charSequence.length() > 200)) {
			ToastUtils.show(video.mContext, "输入不能超过200字");
			video.contentEdit.setText(charSequence.toString().substring(0, 200));
			video.contentEdit.setSelection(200);
		} else {
			video.contentCount.setText(charSequence.length()+"/200");
		}
	}
}
