/*
 * Plain holder for the avatar, name and status views of one row, tied to a SelectedMemberAdapter.
 */
package com.rallevel.vxin.companet;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

class CompanyMemberHolder {
	final SelectedMemberAdapter adapter;
	CircleImageView avatarView;
	TextView nameView;
	ImageView statusView;
	CompanyMemberHolder(SelectedMemberAdapter adapter) {
		this.adapter = adapter;
	}

}
