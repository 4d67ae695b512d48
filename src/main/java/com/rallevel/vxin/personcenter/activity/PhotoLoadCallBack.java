/*
 * Handles loader results for the full-size photo pager. A bitmap that arrives for a page view
 * passes through BitmapCache.loadBitmap with its URI and is placed in the page by
 * PhotoBigActivity.fillPageView. The pager adapter is then notified, and because its
 * getItemPosition returns POSITION_NONE, the pages are rebuilt. Failed loads leave the page as it
 * was.
 */
package com.rallevel.vxin.personcenter.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rallevel.vxin.pic.BitmapCache;
import com.rallevel.vxin.pic.TouchImageView;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

public class PhotoLoadCallBack extends BitmapLoadCallBack<View> {
	final PhotoBigActivity activity;
	public PhotoLoadCallBack(PhotoBigActivity activity){
		this.activity = activity;
	}
	@Override
	public void onLoadCompleted(View container, String uri, Bitmap bitmap,
			BitmapDisplayConfig config, BitmapLoadFrom from) {
		if (bitmap != null && container != null) {
			TouchImageView tiv = (TouchImageView) container;
			bitmap = BitmapCache.loadBitmap(uri, bitmap);
			activity.fillPageView(tiv, bitmap);
			if(activity.pagerAdapter != null){
				activity.pagerAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onLoadFailed(View container, String uri, Drawable drawable) {

	}

}
