package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * The views of a file row of the file picker.
 */
class FileSelectorViewHolder {
	final FileSelectorAdapter adapter;
	ImageView selectIcon;
	ImageView typeIcon;
	TextView nameView;
	TextView sizeView;
	TextView dateView;

	FileSelectorViewHolder(FileSelectorAdapter adapter) {
		this.adapter = adapter;
	}
}
