/*
 * Expands comment blocks when the show link is clicked, provided the holder's commentLayout tag
 * still equals this post's id, so a row recycled for another post is ignored; expanded applies to
 * every row.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class CommentShowListener implements View.OnClickListener {
	final DynamicListAdapter outer;
	DynamicViewHolder holder;
	String dynamicId;

	public CommentShowListener(DynamicListAdapter dynamicListAdapter,
			DynamicViewHolder holder, String dynamicId) {
		outer = dynamicListAdapter;
		this.holder = holder;
		this.dynamicId = dynamicId;

	}

	@Override
	public void onClick(View v) {
		String orignalDynamicId = (String) holder.commentLayout.getTag();
		if (dynamicId.equals(orignalDynamicId)) {
			outer.expanded = true;
			outer.notifyDataSetChanged();
		}
	}
}
