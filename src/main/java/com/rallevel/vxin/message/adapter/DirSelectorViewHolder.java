package com.rallevel.vxin.message.adapter;

import android.widget.TextView;

/**
 * The views of a folder row of the file picker.
 */
class DirSelectorViewHolder {
	final FileSelectorAdapter adapter;
	TextView nameView;

	DirSelectorViewHolder(FileSelectorAdapter adapter) {
		this.adapter = adapter;
	}
}
