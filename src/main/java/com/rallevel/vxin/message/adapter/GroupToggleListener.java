/*
 * Flips a MessageGroup's expanded flag on a header tap and shows or hides the holder's nested list
 * and arrow to match. The flag lives in the group, so MessageGroupAdapter.getView can restore it
 * when the row is rebound.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.MessageGroup;

class GroupToggleListener implements View.OnClickListener {
	private final MessageGroup group;
	private final GroupViewHolder holder;
	GroupToggleListener(MessageGroup group, GroupViewHolder holder) {
		this.group = group;
		this.holder = holder;
	}
	public void onClick(View v) {
		group.setExpanded(!group.isExpanded());
        if (group.isExpanded()) {
			holder.listView.setVisibility(View.VISIBLE);
			holder.arrowIcon.setImageResource(R.drawable.spinner_icon_down);
        } else {
			holder.listView.setVisibility(View.GONE);
			holder.arrowIcon.setImageResource(R.drawable.spinner_icon_up);
        }
	}
}
