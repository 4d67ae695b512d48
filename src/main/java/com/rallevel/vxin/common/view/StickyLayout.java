package com.rallevel.vxin.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * A vertical layout whose first child is a header of adjustable height (HeaderHeightAnimator
 * moves it in steps).
 */
public class StickyLayout extends LinearLayout {

	private int originalHeaderHeight;

	public StickyLayout(Context context) {
		super(context);
		setOrientation(VERTICAL);
	}

	public StickyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	/** Sets the header (first child) to the height in pixels. */
	public void setHeaderHeight(int height) {
		if (getChildCount() == 0) {
			return;
		}
		View header = getChildAt(0);
		ViewGroup.LayoutParams params = header.getLayoutParams();
		params.height = Math.max(0, height);
		header.setLayoutParams(params);
	}

	/** The full height of the header, kept when an animation ends there. */
	public void setOriginalHeaderHeight(int height) {
		originalHeaderHeight = height;
	}
}
