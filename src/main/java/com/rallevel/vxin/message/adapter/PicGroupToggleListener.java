/*
 * Flips a picture group's expanded flag on a header tap, then shows or hides the grid and bottom
 * divider and swaps the arrow image. The flag is stored in the group, so PicGroupAdapter restores
 * the same state when the row is rebound.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.MessageGroup;

class PicGroupToggleListener implements View.OnClickListener {
	private final MessageGroup group;
	private final PicGroupViewHolder holder;
	PicGroupToggleListener(MessageGroup group, PicGroupViewHolder holder) {
		this.group = group;
		this.holder = holder;
	}
	public void onClick(View v) {
		group.setExpanded(!group.isExpanded());
        if (group.isExpanded()) {
        	holder.bottomLine.setVisibility(View.VISIBLE);
			holder.childGrid.setVisibility(View.VISIBLE);
			holder.arrowIcon.setImageResource(R.drawable.spinner_icon_down);
        } else {
			holder.childGrid.setVisibility(View.GONE);
			holder.bottomLine.setVisibility(View.GONE);
			holder.arrowIcon.setImageResource(R.drawable.spinner_icon_up);
        }
	}
}
