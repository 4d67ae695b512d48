/*
 * Holds one contact row's child views, looked up once when ContactsAdapter inflates the row and
 * reused when it is recycled.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class ContactViewHolder {
	TextView nameText;
	TextView letterText;
	TextView numberText;
	CircleImageView avatar;
	ImageView checkedIcon;
	TextView creatorIcon;
}
