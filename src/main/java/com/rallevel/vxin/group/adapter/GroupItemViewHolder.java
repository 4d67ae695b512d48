/*
 * Caches the child views of one group dynamics row, filled once by GroupListAdapter.getView and
 * stored as the view tag, along with the adapter that created it.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * 
 * 群动态列表项的视图
 * 
 */
public class GroupItemViewHolder {
    CircleImageView icon;
    TextView nameView;
    TextView memberView;
    TextView dynamicCountView;
    TextView gotoTextView;
    TextView myGroupView;
    TextView joinGroupView;
    TextView titleView;

    final GroupListAdapter adapter;

    public GroupItemViewHolder(GroupListAdapter groupListAdapter) {
        adapter = groupListAdapter;
    }
}
