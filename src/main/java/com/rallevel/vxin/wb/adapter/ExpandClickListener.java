/*
 * Expands the dynamic list: a click sets the adapter-wide expanded flag to true and redraws every
 * row.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

class ExpandClickListener implements View.OnClickListener {

	final DynamicAdapter adapter;
	PostViewHolder holder = null;
	String tagValue = "";

	public ExpandClickListener(DynamicAdapter dynamicAdapter, PostViewHolder h,
			String t) {
		this.adapter = dynamicAdapter;
		this.holder = h;
		this.tagValue = t;

	}

	@Override
	public void onClick(View v) {
		// Acts only while the holder's tag layout still carries the tag captured at bind time, so
		// a listener left on a rebound row does nothing.
		if (tagValue.equals(holder.tagLayout.getTag())) {
			adapter.expanded = true;
			adapter.notifyDataSetChanged();
		}
	}

}
