package com.rallevel.vxin.pic;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Shows a folder's cover once loaded, if the row still shows that folder.
 */
class ImageBucketCallback implements BitmapCache.ImageCallback {
	final ImageBucketAdapter adapter;

	ImageBucketCallback(ImageBucketAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void imageLoad(ImageView iv, Bitmap bitmap, String path) {
		if (iv != null && bitmap != null && path != null && path.equals(iv.getTag())) {
			iv.setImageBitmap(bitmap);
		}
	}
}
