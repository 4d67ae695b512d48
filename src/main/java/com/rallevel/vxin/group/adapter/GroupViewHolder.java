/*
 * Caches the views of one tree row in the row's tag so getView can skip findViewById; header parts
 * and group parts share one layout and are switched by visibility.
 */
package com.rallevel.vxin.group.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rallevel.vxin.utils.commview.CircleImageView.CircleImageView;

public class GroupViewHolder {

	CircleImageView icon;

	TextView name;

	ImageView newIcon;

	TextView selector;

	LinearLayout pNodeLayout;

	LinearLayout groupLayout;

	TextView pNodeName;
	
	ImageView expandIcon;
	/**
	 * 独立却能访问外部类的成员变量
	 */
	final GroupListTreeAdapter adapter;

	public GroupViewHolder(GroupListTreeAdapter adapter) {
		this.adapter = adapter;
	}

}
