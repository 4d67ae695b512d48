/*
 * Keeps the views of one search row, stored as the row's tag so MemberSearchAdapter can rebind
 * recycled rows without looking them up again.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class MemberViewHolder {
	CircleImageView icon;
	TextView name;
	TextView department;
	TextView selector;
	TextView number;
	ImageView installStatus;

	/**
	 * 独立却能访问外部类的成员变量
	 */
	final MemberSearchAdapter adapter;

	MemberViewHolder(MemberSearchAdapter adapter) {
		this.adapter = adapter;
	}
}
