/*
 * Caches the child views of one list row, stored as the row's tag, so ContactListAdapter.getView
 * looks them up only when a row is first inflated. The constructor that takes an adapter ignores
 * its argument.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class ContactViewHolder{
	TextView letterText;
	CircleImageView avatar;
	TextView nameText;
	ImageView checkBox;
	TextView creatorIcon;
	TextView numberText;
	/** Views of a row in the company tree list (CompanyContactsAdapter). */
	ImageView head;
	TextView name;
	TextView phone;
	TextView selector;

	ContactViewHolder() {
	}

	ContactViewHolder(CompanyContactsAdapter adapter) {
	}
}

