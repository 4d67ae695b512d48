package com.rallevel.vxin.utils;

import android.content.Context;

import com.b.a.a.util.DensityUtil2;

/**
 * Screen size and dp to px conversions.
 */
public class DensityUtil {

	/** Screen width in pixels. */
	public static int getwidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/** Screen height in pixels. */
	public static int getheight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	public static int dip2px(int dip, Context context) {
		return dip2px(context, dip);
	}

	public static int dip2px(Context context, float dip) {
		float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dip * scale + 0.5f);
	}

	public static int dipToPx(int dip) {
		return DensityUtil2.dipToPx(dip);
	}
}
