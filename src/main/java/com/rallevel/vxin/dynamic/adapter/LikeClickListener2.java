/*
 * Expands the DynamicAdapter's rows on click, but only if the holder's click target still carries
 * the tag given when the listener was made, so a holder bound to another row since then ignores
 * the click.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class LikeClickListener2 implements View.OnClickListener {
	final DynamicAdapter adapter;
	DynamicViewHolder2 holder;
	String tag;

	public LikeClickListener2(DynamicAdapter adapter, DynamicViewHolder2 holder, String tag) {
		this.adapter = adapter;
		this.holder = holder;
		this.tag = tag;
	}

	@Override
	public void onClick(View v) {
		if (tag.equals(holder.clickTarget.getTag())) {
			adapter.expanded = true;
			adapter.notifyDataSetChanged();
		}
	}
}
