/*
 * Receives the same loader events as the detail screen callback, but for icons in app list rows: a
 * completed bitmap is rounded and set straight on the ImageView with no fade, load starts use the
 * default handling, and progress is ignored. AppListAdapter creates a new instance each time it
 * binds a row with an icon URL.
 */
package com.rallevel.vxin.personcenter.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

public class AppIconLoadCallBack extends DefaultBitmapLoadCallBack<ImageView> {
	final AppManageActivity manageActivity;

	public AppIconLoadCallBack(AppManageActivity activity) {
		this.manageActivity = activity;
	}

	public void showBitmap(ImageView imageView, String url, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {

		Bitmap crop;
		// A null bitmap is not rounded, so setImageBitmap receives null and the view shows no
		// bitmap.
		if (bitmap != null) {
			crop = StringUtil.toRoundCorner(bitmap, 8);
		} else {
			crop = bitmap;
		}

		imageView.setImageBitmap(crop);
	}

	public void showLoadingStart(ImageView imageView, String url,
			BitmapDisplayConfig config) {
		// This goes to the superclass so that the onLoadStarted override below does not call
		// itself.
		super.onLoadStarted(imageView, url, config);
	}

	public void showLoadingProgress(ImageView imageView, String url,
			BitmapDisplayConfig config, long total, long current) {
	}

	@Override
	public void onLoadCompleted(ImageView container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		showBitmap(container, uri, bitmap, config, from);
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
