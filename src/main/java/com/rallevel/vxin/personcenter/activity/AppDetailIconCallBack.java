/*
 * Receives bitmap-load events from the xUtils loader for the app detail screen's icon: a finished
 * bitmap gets rounded corners and goes to the activity's fadeInBitmap, a load start falls through
 * to the default callback handling, and progress updates are ignored. Each override only forwards
 * to a named helper, so the behaviour lives in those helpers.
 */
package com.rallevel.vxin.personcenter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class AppDetailIconCallBack extends DefaultBitmapLoadCallBack<ImageView> {
	final AppDetailActivity detailActivity;
	public AppDetailIconCallBack(AppDetailActivity activity){
		this.detailActivity = activity;
	}
	public void displayRoundedBitmap(ImageView imageView, String url,
			Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

		Bitmap crop;
		// A null bitmap skips rounding and reaches fadeInBitmap as null.
		if (bitmap != null) {
			// The 8 matches the value the list icon callback passes to toRoundCorner, so both
			// screens round icons alike.
			crop = StringUtil.toRoundCorner(bitmap, 8);
		} else {
			crop = bitmap;
		}

		detailActivity.fadeInBitmap(imageView, crop);
	}

	public void showLoadingStart(ImageView imageView, String url,
			BitmapDisplayConfig config) {
		// This calls the superclass onLoadStarted directly, because calling the overridden
		// onLoadStarted would recurse back into this method.
		super.onLoadStarted(imageView, url, config);
	}

	public void showLoadingProgress(ImageView imageView, String url,
			BitmapDisplayConfig config, long total, long current) {
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		displayRoundedBitmap(container, uri, bitmap, config, from);
	}

	@Override
	public void onLoadStarted(ImageView container, String uri,
			BitmapDisplayConfig config) {
		showLoadingStart(container, uri, config);
	}

	@Override
	public void onLoading(ImageView container, String uri,
			BitmapDisplayConfig config, long total, long current) {
		showLoadingProgress(container, uri, config, total, current);
	}
}
