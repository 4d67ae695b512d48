package com.rallevel.vxin.thrid;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Follows the search box of the colleague picker and of the share picker: the clear button shows
 * while there is text, and emptying the box brings back the list shown before the search.
 */
class SearchTextWatcher implements TextWatcher {
	private SelectCuserActivity colleaguePicker;
	private ShareSuserActivity sharePicker;

	SearchTextWatcher(SelectCuserActivity activity) {
		this.colleaguePicker = activity;
	}

	SearchTextWatcher(ShareSuserActivity activity) {
		this.sharePicker = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean hasText = s.toString().trim().length() > 0;
		View clearButton = colleaguePicker != null ? colleaguePicker.clearSearchButton : sharePicker.clearSearchButton;
		clearButton.setVisibility(hasText ? View.VISIBLE : View.GONE);
		if (!hasText) {
			if (colleaguePicker != null) {
				colleaguePicker.showTreeOnly();
			} else {
				sharePicker.exitSearchMode();
			}
		}
	}
}
