/*
 * Toggles a picture group when its date header is tapped. It flips the flag on the group and
 * updates the grid, the bottom line and the spinner icon of the holder it was built with, drawing
 * them the same way PicGroupAdapter2.getView does. Because the state lives on the group, a later
 * rebind of the row shows the same state.
 */
package com.rallevel.vxin.message.adapter;

import android.view.View;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.message.call.MessageGroup;

class PicGroupClickListener implements View.OnClickListener
{
    final PicGroupAdapter2 adapter;
    private final MessageGroup group;
    private final PicGroupHolder holder;

    PicGroupClickListener(PicGroupAdapter2 adapter, MessageGroup group,
            PicGroupHolder holder)
    {
        this.adapter = adapter;
        this.group = group;
        this.holder = holder;
    }

    @Override
    public void onClick(View v)
    {
        group.setExpanded(!group.isExpanded());
        if (group.isExpanded())
        {
            holder.bottomLine.setVisibility(View.VISIBLE);
            holder.childGrid.setVisibility(View.VISIBLE);
            holder.spinnerIcon.setImageResource(R.drawable.spinner_icon_down);
            
        }
        else
        {
            holder.childGrid.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.GONE);
            holder.spinnerIcon.setImageResource(R.drawable.spinner_icon_up);
        }
    }
}
