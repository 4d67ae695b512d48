/*
 * Receives the result of a bitmap load for PhotoAdapter, applies it to the image view and records
 * it in the adapter's loadedBitmaps.
 */
package com.rallevel.vxin.moremoulde.view.adapter;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.pic.BitmapCache;

class PhotoLoadCallback implements BitmapCache.ImageCallback{
	final PhotoAdapter adapter;
	
	PhotoLoadCallback(PhotoAdapter adapter){
		this.adapter = adapter;
	}

	@Override
	public void imageLoad(ImageView imageView, Bitmap bitmap, String path) {
		if (imageView != null) {
			if (bitmap != null) {
				String url = path;
				// The path must still match the view's tag, so a row recycled for another item
				// while the load ran is not given a stale image.
				if(url != null && url.equals((String) imageView.getTag())){
					imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
					
					imageView.setImageBitmap(bitmap);
					adapter.loadedBitmaps.put(url, bitmap);
					adapter.notifyDataSetChanged();
				}else{
					Log.e(PhotoAdapter.LOG_TAG, "callback, bmp not match");
				}
			} else {
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setImageResource(R.drawable.n_photo_default);
			}
		} else {
			Log.e(PhotoAdapter.LOG_TAG, "callback, bmp null");
		}
	}

}
