/*
 * Receives xUtils bitmap-load events for one grid cell and routes them to helpers. On completion
 * the bitmap goes through StringUtil.toRoundCorner when it is not null and is then handed to the
 * owning adapter's fadeInBitmap. On start the library's default start handling runs. Progress
 * updates are dropped.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.rallevel.vxin.utils.StringUtil;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;

/**
 * 图片加载回调
 */
public class ImageLoadCallback2 extends DefaultBitmapLoadCallBack {
	final PhotoGridAdapter owner;
	private final PhotoViewHolder holder;

	public ImageLoadCallback2(PhotoGridAdapter owner, PhotoViewHolder holderTmp) {
		this.owner = owner;
		this.holder = holderTmp;
	}

	public void onImageLoaded(ImageView imageView, String uri,
							  Bitmap bitmap, BitmapDisplayConfig config, BitmapLoadFrom from) {

		// A null bitmap skips the corner step but still reaches fadeInBitmap.
		if (bitmap != null) {
			bitmap = StringUtil.toRoundCorner(bitmap, 0);
		}
		owner.fadeInBitmap(imageView,bitmap);
	}

	public void showLoading(ImageView uri, String url, BitmapDisplayConfig config) {
		super.onLoadStarted(uri, url, config);
	}

	/**
	 * Left empty, so load progress has no visible effect on the cell.
	 */
	public void showProgress(ImageView uri, String url, BitmapDisplayConfig config, long total, long current) {

	}

	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap, BitmapDisplayConfig displayConfig, BitmapLoadFrom from) {
		// The cast holds because PhotoGridAdapter passes an ImageView as the display target.
		onImageLoaded((ImageView) container, uri, bitmap, displayConfig, from);
	}

	@Override
	public void onLoadStarted(View container, String uri, BitmapDisplayConfig displayConfig) {
		showLoading((ImageView) container, uri, displayConfig);
	}

	@Override
	public void onLoading(View container, String uri, BitmapDisplayConfig config, long total, long current) {
		showProgress((ImageView) container, uri, config, total, current);
	}
}
