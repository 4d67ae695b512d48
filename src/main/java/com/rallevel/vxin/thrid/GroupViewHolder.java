package com.rallevel.vxin.thrid;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * Holds the views of one group row. GroupListAdapter stores it in the row's tag, and
 * GroupIconLoadTask fills its icon.
 */
class GroupViewHolder {
	final GroupListAdapter adapter;
	CircleImageView icon;
	TextView name;
	ImageView newIcon;
	TextView selector;
	TextView myGroup;
	TextView joinGroup;

	GroupViewHolder(GroupListAdapter adapter) {
		this.adapter = adapter;
	}
}
