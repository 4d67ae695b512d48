package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Views of one row of the call-log detail list, kept in the row's tag.
 */
class CallLogViewHolder {
	final CallLogDetailAdapter adapter;
	ImageView statusView;
	TextView dateView;

	CallLogViewHolder(CallLogDetailAdapter adapter) {
		this.adapter = adapter;
	}
}
