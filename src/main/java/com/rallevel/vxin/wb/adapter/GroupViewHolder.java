/*
 * Holds one group row's child views. GroupListAdapter.createItemView fills them once and stores
 * the holder as the row's tag so recycled rows reuse them.
 */
package com.rallevel.vxin.wb.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class GroupViewHolder {
    CircleImageView icon;
    TextView name;
    TextView myGroup;
    TextView joinGroup;
    ImageView newIcon;
    TextView selectorItem;

    final GroupListAdapter owner;



    public GroupViewHolder(GroupListAdapter groupListAdapter) {
        owner = groupListAdapter;
    }
}
