/*
 * Adds no behaviour of its own: each constructor only forwards its arguments to MyGridView, so
 * measuring and scrolling are all inherited from it.
 */
package com.rallevel.vxin.contacts.view;

import android.content.Context;
import android.util.AttributeSet;

import com.rallevel.vxin.common.view.MyGridView;

/**
 * 列表行里的网格：同 MyGridView，按全部条目的高度展开，不自行滚动
 */
public class CustomGridView extends MyGridView {

	public CustomGridView(Context context) {
		super(context);
	}

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
