/*
 * Collapses the DynamicAdapter's rows on click, but only if the holder's click target still
 * carries the tag given when the listener was made, so clicks from a rebound holder do nothing.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class UnlikeClickListener implements View.OnClickListener {
	final DynamicAdapter adapter;
	DynamicViewHolder2 holder;
	String tag;

	public UnlikeClickListener(DynamicAdapter adapter, DynamicViewHolder2 holder, String tag) {
		this.adapter = adapter;
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		if (tag.equals(holder.clickTarget.getTag())) {
			adapter.expanded = false;
			adapter.notifyDataSetChanged();
		}
	}

}
