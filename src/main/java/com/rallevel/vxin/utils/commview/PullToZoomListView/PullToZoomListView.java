package com.rallevel.vxin.utils.commview.PullToZoomListView;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * 列表顶部的背景图框在下拉时被拉高放大，松手后复原；拉过阈值时回调刷新
 */
public class PullToZoomListView extends ListView {

	/** 下拉刷新回调 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final float PULL_RATIO = 0.5f;

	private FrameLayout frameLayout;
	private OnRefreshListener onRefreshListener;
	private int frameHeight = -1;
	private float lastY = -1;
	private int pulled;

	public PullToZoomListView(Context context) {
		super(context);
	}

	public PullToZoomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToZoomListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 要被拉伸的图框（在列表头里） */
	public void setFrameLayout(FrameLayout frameLayout) {
		this.frameLayout = frameLayout;
		frameHeight = -1;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	private int threshold() {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
				getResources().getDisplayMetrics());
	}

	private void setFrameExtra(int extra) {
		pulled = Math.max(0, extra);
		ViewGroup.LayoutParams lp = frameLayout.getLayoutParams();
		lp.height = frameHeight + pulled;
		frameLayout.setLayoutParams(lp);
		// 图框内的图随框放大
		float scale = frameHeight > 0 ? (float) (frameHeight + pulled) / frameHeight : 1f;
		for (int i = 0; i < frameLayout.getChildCount(); i++) {
			frameLayout.getChildAt(i).setScaleX(scale);
			frameLayout.getChildAt(i).setScaleY(scale);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (frameLayout == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (lastY == -1) {
				lastY = ev.getY();
			}
			float deltaY = ev.getY() - lastY;
			lastY = ev.getY();
			boolean atTop = getFirstVisiblePosition() == 0
					&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
			if (atTop && (pulled > 0 || deltaY > 0)) {
				if (frameHeight < 0) {
					frameHeight = frameLayout.getHeight();
				}
				setFrameExtra(pulled + (int) (deltaY * PULL_RATIO));
				return true;
			}
			break;
		default:
			lastY = -1;
			if (pulled > 0) {
				boolean refresh = pulled >= threshold() && ev.getAction() == MotionEvent.ACTION_UP;
				setFrameExtra(0);
				if (refresh && onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
				if (ev.getAction() == MotionEvent.ACTION_UP) {
					// 不把这次松手当作点击
					ev.setAction(MotionEvent.ACTION_CANCEL);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
