// Stand-in for xUtils 2.x com.lidroid.xutils.bitmap.BitmapCommonUtils: screen and view sizes as BitmapSize.
package com.lidroid.xutils.bitmap;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapCommonUtils {

	public static BitmapSize getScreenSize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new BitmapSize(metrics.widthPixels, metrics.heightPixels);
	}

	/** The view's own size where it has one, else its layout size, else the given size. */
	public static BitmapSize optimizeMaxSizeByView(View view, int maxImageWidth, int maxImageHeight) {
		int width = maxImageWidth;
		int height = maxImageHeight;
		if (view != null) {
			ViewGroup.LayoutParams params = view.getLayoutParams();
			if (view.getWidth() > 0) {
				width = view.getWidth();
			} else if (params != null && params.width > 0) {
				width = params.width;
			}
			if (view.getHeight() > 0) {
				height = view.getHeight();
			} else if (params != null && params.height > 0) {
				height = params.height;
			}
		}
		return new BitmapSize(width, height);
	}
}
