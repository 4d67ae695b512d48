package com.rallevel.vxin.thrid;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds the views of one phone-contact row. ContactListAdapter stores it in the row's tag.
 */
class ContactViewHolder {
	final ContactListAdapter adapter;
	TextView letter;
	ImageView icon;
	TextView name;
	ImageView checked;
	TextView creatorIcon;
	TextView contactsNumber;

	ContactViewHolder(ContactListAdapter adapter) {
		this.adapter = adapter;
	}
}
