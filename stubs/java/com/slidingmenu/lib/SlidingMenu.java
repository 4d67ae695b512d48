// Stand-in for the SlidingMenu library's com.slidingmenu.lib.SlidingMenu (served by no registry): holds the activity content above a menu and a secondary menu, and shows or hides them by code.
package com.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int SLIDING_CONTENT = 1;

	private static final int RIGHT = 1;

	public interface OnOpenedListener {
		void onOpened();
	}

	public interface OnClosedListener {
		void onClosed();
	}

	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final FrameLayout content;
	private final View shadow;
	private int behindWidth;
	private OnOpenedListener onOpenedListener;
	private OnClosedListener onClosedListener;

	public SlidingMenu(Context context) {
		super(context);
		behindWidth = context.getResources().getDisplayMetrics().widthPixels;
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		content = new FrameLayout(context);
		shadow = new View(context);
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(GONE);
		shadow.setVisibility(GONE);
		addView(menu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.LEFT));
		addView(secondaryMenu, new LayoutParams(behindWidth, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
		addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(shadow, new LayoutParams(0, LayoutParams.MATCH_PARENT, Gravity.RIGHT));
	}

	/** LEFT (0) puts the menu on the left, RIGHT (1) on the right; the secondary menu is always on the right. */
	public void setMode(int mode) {
		((LayoutParams) menu.getLayoutParams()).gravity = mode == RIGHT ? Gravity.RIGHT : Gravity.LEFT;
		requestLayout();
	}

	/** How a touch on the content opens a menu; the app turns that off (2), and this stand-in opens menus by code only. */
	public void setTouchModeAbove(int touchModeAbove) {
	}

	public void setBehindWidth(int width) {
		behindWidth = width;
		menu.getLayoutParams().width = width;
		secondaryMenu.getLayoutParams().width = width;
		requestLayout();
	}

	/** The menus leave this much of the content (a dimension resource) in sight. */
	public void setBehindOffsetRes(int resId) {
		int offset = getContext().getResources().getDimensionPixelSize(resId);
		setBehindWidth(getContext().getResources().getDisplayMetrics().widthPixels - offset);
	}

	public void setShadowWidth(int width) {
		shadow.getLayoutParams().width = width;
		requestLayout();
	}

	public void setShadowDrawable(int resId) {
		shadow.setBackgroundResource(resId);
	}

	/** How far the menu moves while the content slides; menus here open at once, so the menu stands still. */
	public void setBehindScrollScale(float scale) {
	}

	public void setSecondaryMenu(int layoutResId) {
		secondaryMenu.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutResId, secondaryMenu, true);
	}

	public View getMenu() {
		return menu;
	}

	public View getSecondaryMenu() {
		return secondaryMenu;
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		onOpenedListener = listener;
	}

	public void setOnClosedListener(OnClosedListener listener) {
		onClosedListener = listener;
	}

	/** Moves the activity's content view into this menu and puts the menu in its place. */
	public void attachToActivity(Activity activity, int slideStyle) {
		ViewGroup contentParent = (ViewGroup) activity.findViewById(android.R.id.content);
		while (contentParent.getChildCount() > 0) {
			View child = contentParent.getChildAt(0);
			contentParent.removeViewAt(0);
			content.addView(child);
		}
		contentParent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Slides the content to the left and shows the secondary menu on the right. */
	public void showSecondaryMenu() {
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(VISIBLE);
		content.setTranslationX(-behindWidth);
		shadow.setTranslationX(-behindWidth);
		shadow.setVisibility(VISIBLE);
		if (onOpenedListener != null) {
			onOpenedListener.onOpened();
		}
	}

	/** Closes an open menu and shows the whole content. */
	public void showContent() {
		boolean wasOpen = menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
		menu.setVisibility(GONE);
		secondaryMenu.setVisibility(GONE);
		shadow.setVisibility(GONE);
		content.setTranslationX(0);
		if (wasOpen && onClosedListener != null) {
			onClosedListener.onClosed();
		}
	}

	/** While a menu is open, a touch on the part of the content still in sight closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean open = menu.getVisibility() == VISIBLE || secondaryMenu.getVisibility() == VISIBLE;
		if (open && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			float x = ev.getX();
			float left = content.getLeft() + content.getTranslationX();
			if (x >= left && x < left + content.getWidth()) {
				showContent();
				return true;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}
}
