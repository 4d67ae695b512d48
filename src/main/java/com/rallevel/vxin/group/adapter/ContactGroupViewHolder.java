/*
 * Holds the child views of one group row so ContactGroupAdapter.getView looks them up only once
 * per inflated view; it is stored as the row's tag and keeps its adapter.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

/**
 * 
 * 联系群组视图（数据填充）
 * 
 */
public class ContactGroupViewHolder {
    CircleImageView icon;
    TextView nameView;
    ImageView newIcon;
    TextView selectorView;
    TextView myGroupView;
    TextView joinGroupView;
    TextView titleView;

    final ContactGroupAdapter adapter;

    public ContactGroupViewHolder(ContactGroupAdapter contactGroupAdapter) {
        adapter = contactGroupAdapter;
    }
}
