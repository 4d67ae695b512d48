/*
 * Collapses the dynamic list: a click sets the adapter-wide expanded flag to false and redraws
 * every row.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;

class CollapseClickListener implements View.OnClickListener {

	final DynamicAdapter adapter;
	PostViewHolder holder = null;
	String tagValue = "";

	public CollapseClickListener(DynamicAdapter dynamicAdapter,
			PostViewHolder h, String t) {
		this.adapter = dynamicAdapter;
		this.holder = h;
		this.tagValue = t;

	}

	@Override
	public void onClick(View v) {
		// Acts only while the holder's tag layout still carries the tag captured at bind time, so
		// a listener left on a rebound row does nothing.
		if (tagValue.equals(holder.tagLayout.getTag())) {
			adapter.expanded = false;
			adapter.notifyDataSetChanged();
		}
	}

}
