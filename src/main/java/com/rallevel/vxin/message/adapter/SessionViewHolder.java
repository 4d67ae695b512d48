/*
 * Holds the views of one session list row. ContactNameTask writes nameView once a name is
 * resolved. The holder also keeps a link back to its list adapter.
 */
package com.rallevel.vxin.message.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class SessionViewHolder
{
    final SessionListAdapter adapter;
    CircleImageView headView;
    TextView nameView;
    TextView contentView;
    TextView timeView;
    ImageView statusIcon;
    TextView unreadView;
    TextView idView;
    
    public SessionViewHolder(SessionListAdapter adapter)
    {
        this.adapter = adapter;
    }
}
