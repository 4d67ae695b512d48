/*
 * Receives xUtils bitmap load results for one picture cell. On completion, the bitmap passes
 * through BitmapCache.loadBitmap with the message's media resource, and the result is set on the
 * holder's image. Load failures are ignored here.
 */
package com.rallevel.vxin.message.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.rallevel.vxin.pic.BitmapCache;
import com.callarix.message.bean.MessageModel;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

class PicLoadCallback extends BitmapLoadCallBack {
	private final MessageModel msg;
	private final PicViewHolder holder;
	PicLoadCallback(MessageModel msg, PicViewHolder holder) {
		this.msg = msg;
		this.holder = holder;
	}
	@Override
	public void onLoadCompleted(View view, String uri, Bitmap bitmap,BitmapDisplayConfig config, BitmapLoadFrom from) {
		Bitmap bm = BitmapCache.loadBitmap(msg.getMediaResource(),bitmap);
		holder.image.setImageBitmap(bm);
	}
	
	@Override
	public void onLoadFailed(View view, String uri, Drawable drawable) {
	}
}
