/*
 * ViewPager whose paging can be switched off with setLocked; while locked it neither intercepts
 * nor handles touches, so the pages get every event.
 */
package com.rallevel.vxin.pic.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 看图用的 ViewPager：锁定后不响应翻页手势；多指缩放时的拦截异常被吞掉
 */
public class PhotoViewPager extends ViewPager {

	private boolean locked;

	public PhotoViewPager(Context context) {
		super(context);
	}

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (locked) {
			return false;
		}
		try {
			// The exception is treated as no intercept, so the page keeps the gesture.
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// 缩放手势中指针索引失效
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return !locked && super.onTouchEvent(ev);
	}
}
