/*
 * Looks up the platform's status_bar_height dimension and returns it in pixels.
 */
package com.rallevel.vxin.utils;

import android.content.Context;

/**
 * 状态栏工具
 */
public class StateBarUtil {

	/**
	 * 状态栏高度（像素），系统未给出时为 0
	 */
	public static int getStateBarHeight(Context context) {
		// getIdentifier gives 0 when no such resource exists.
		int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
		return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
	}
}
