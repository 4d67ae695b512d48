/*
 * Collapses comment blocks when the hide link is clicked, but only if the holder's commentLayout
 * tag still equals this post's id; expanded is adapter-wide, so the refresh collapses every row.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;

class CommentHideListener implements View.OnClickListener {
	final DynamicListAdapter outer;
	DynamicViewHolder holder;
	String dynamicId;

	public CommentHideListener(DynamicListAdapter dynamicListAdapter,
			DynamicViewHolder holder, String dynamicId) {
		outer = dynamicListAdapter;
		this.holder = holder;
		this.dynamicId = dynamicId;

	}

	@Override
	public void onClick(View v) {
		String orignalDynamicId = (String) holder.commentLayout.getTag();
		if (dynamicId.equals(orignalDynamicId)) {
			outer.expanded = false;
			outer.notifyDataSetChanged();
		}
	}
}
