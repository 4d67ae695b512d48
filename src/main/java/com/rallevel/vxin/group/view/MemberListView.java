/*
 * A plain ListView: each constructor only forwards its arguments to the superclass, and no
 * measuring, scrolling or touch handling is changed.
 */
package com.rallevel.vxin.group.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 成员（联系人）列表
 */
public class MemberListView extends ListView {

	public MemberListView(Context context) {
		super(context);
	}

	public MemberListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MemberListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
