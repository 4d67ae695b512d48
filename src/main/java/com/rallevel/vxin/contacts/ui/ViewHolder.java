package com.rallevel.vxin.contacts.ui;

import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * Views of one member icon of a conference call log, kept in the cell's tag.
 */
class ViewHolder {
	final MemberIconAdapter adapter;
	CircleImageView icon;
	TextView nameView;

	ViewHolder(MemberIconAdapter adapter) {
		this.adapter = adapter;
	}
}
