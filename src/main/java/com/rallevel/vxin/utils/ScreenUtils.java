/*
 * Converts the screen size and dp values to pixels from the display metrics.
 */
package com.rallevel.vxin.utils;

import android.content.Context;

/**
 * Screen size and dp conversions.
 */
public class ScreenUtils {

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static float dpToPx(Context context, float dp) {
		return dp * context.getResources().getDisplayMetrics().density;
	}

	public static int dpToPxInt(Context context, float dp) {
		// Rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5, plus 0.5 is 5.0, so 5.
		return (int) (dpToPx(context, dp) + 0.5f);
	}
}
