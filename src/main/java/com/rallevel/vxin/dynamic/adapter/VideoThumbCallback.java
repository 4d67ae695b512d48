/*
 * Finishes a video row once an xUtils request succeeds: it reads a thumbnail from the local video
 * path, shows it in the holder, and makes it open the player.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbCallback extends RequestCallBack {
	final DynamicAdapter adapter;
	private final String videoPath;
	private final DynamicViewHolder2 holder;

	VideoThumbCallback(DynamicAdapter adaptor, String videoPath, DynamicViewHolder2 holder) {
		this.adapter = adaptor;
		this.videoPath = videoPath;
		this.holder = holder;
	}

	/**
	 * A failed request is ignored, so the thumbnail view and its click listener stay as they were.
	 */
	@Override
	public void onFailure(HttpException arg0, String arg1) {
	}

	@Override
	public void onSuccess(ResponseInfo arg0) {
		// 截取缩略图
		Bitmap bm = ImageUtil.getVideoThumbnail(
				videoPath,
				Utility.dip2px(160),
				Utility.dip2px(120));
		// 设置视频缩略图
		holder.videoThumb.setImageBitmap(bm);
		// The player is attached only after a successful request, so the thumbnail cannot be
		// tapped before then.
		holder.videoThumb.setOnClickListener(new VideoClickListener(this, videoPath));
	}
}
