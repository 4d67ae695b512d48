/*
 * Holds the portrait, name and status views of one conference member tile, plus the adapter that
 * created it.
 */
package com.rallevel.vxin.conference.activity;

import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * Views of one member tile.
 */
class ConferenceMemberViewHolder {

	final ConferenceMemberAdapter adapter;
	CircleImageView icon;
	TextView name;
	TextView status;

	ConferenceMemberViewHolder(ConferenceMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
