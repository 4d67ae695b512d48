/*
 * Holds the views of one SearchMemberAdapter row and the adapter it belongs to; the view fields
 * stay null until assigned.
 */
package com.rallevel.vxin.thrid;

import android.widget.ImageView;
import android.widget.TextView;

class SearchMemberHolder {
	final SearchMemberAdapter adapter;
	ImageView iconView;
	TextView nameText;
	TextView departmentText;
	TextView selectorView;
	TextView numberText;
	ImageView installStatusView;

	SearchMemberHolder(SearchMemberAdapter adapter) {
		this.adapter = adapter;
	}
}
