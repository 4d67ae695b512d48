/*
 * Measures every page with unbounded height and pins the pager to the tallest one, and remembers
 * where a touch went down so that a later, mostly vertical move hands the gesture back to the
 * parent list.
 */
package com.rallevel.vxin.contacts.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 列表行里左右滑动的 ViewPager：高度取最高的页，横向拖动时不让外层列表拦截
 */
public class ItemsViewPager extends ViewPager {

	private float mDownX;
	private float mDownY;

	public ItemsViewPager(Context context) {
		super(context);
	}

	public ItemsViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// UNSPECIFIED height lets each page report its natural height; pages of 120 and 200 px
			// give 200.
			child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = Math.max(height, child.getMeasuredHeight());
		}
		// With no pages, or only zero-height ones, the incoming height spec is kept.
		if (height > 0) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			// The parent is kept from intercepting from the first touch on, until a move proves
			// vertical.
			getParent().requestDisallowInterceptTouchEvent(true);
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && getParent() != null) {
			float dx = Math.abs(ev.getX() - mDownX);
			float dy = Math.abs(ev.getY() - mDownY);
			// Measured from the down point, not the previous move: dx 10 and dy 25 let the outer
			// list scroll.
			if (dy > dx) {
				getParent().requestDisallowInterceptTouchEvent(false);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
