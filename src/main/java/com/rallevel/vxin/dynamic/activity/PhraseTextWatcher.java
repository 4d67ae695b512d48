/*
 * Caps the phrase text at 200 characters and keeps the counter view showing the current length out
 * of 200.
 */
package com.rallevel.vxin.dynamic.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.rallevel.vxin.utils.ToastUtils;

class PhraseTextWatcher implements TextWatcher {

	final DynamicReleasePhrase phrase;

	PhraseTextWatcher(DynamicReleasePhrase dynamicReleasePhrase) {
		phrase = dynamicReleasePhrase;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
		// Over 200 it warns, keeps the first 200 characters and puts the cursor at the end.
		// setText calls this watcher again with length 200, which sets the counter to 200/200.
		if (charSequence.length() > 200) {
			ToastUtils.show(phrase.mContext, "输入不能超过200字");
			phrase.contentEdit.setText(charSequence.toString().substring(0, 200));
			phrase.contentEdit.setSelection(200);
		} else {
			phrase.contentCount.setText(charSequence.length() + "/200");
		}
	}
}
