package com.rallevel.vxin.conference.activity;

import android.widget.TextView;

/**
 * View of one line of the conference log.
 */
class ConferenceLogViewHolder {

	final ConferenceLogAdapter adapter;
	TextView logView;

	ConferenceLogViewHolder(ConferenceLogAdapter adapter) {
		this.adapter = adapter;
	}
}
