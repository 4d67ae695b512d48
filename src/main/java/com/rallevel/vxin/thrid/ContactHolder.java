package com.rallevel.vxin.thrid;

import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * Holds the views of one colleague row. ContactAdapter stores it in the row's tag.
 */
class ContactHolder {
	final ContactAdapter adapter;
	CircleImageView head;
	TextView nameText;
	TextView phoneText;
	TextView selectorView;

	ContactHolder(ContactAdapter adapter) {
		this.adapter = adapter;
	}
}
