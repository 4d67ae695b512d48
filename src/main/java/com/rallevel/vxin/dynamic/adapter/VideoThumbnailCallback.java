/*
 * Finishes a video download started by DynamicListAdapter. On success it takes a 160 by 120 dp
 * thumbnail from the saved file, shows it on the holder's cover, and makes the cover play that
 * video. A failure is ignored and the cover is left unchanged.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbnailCallback extends RequestCallBack {

	final DynamicListAdapter owner;
	private final String videoPath;
	private final DynamicViewHolder holder;

	VideoThumbnailCallback(DynamicListAdapter dynamicListAdapter,
			String videoPath, DynamicViewHolder holder) {
		owner = dynamicListAdapter;
		this.videoPath = videoPath;
		this.holder = holder;
	}

	@Override
	public void onFailure(HttpException httpException, String paramString) {

	}

	@Override
	public void onSuccess(ResponseInfo response) {

		Bitmap bitmap = ImageUtil.getVideoThumbnail(videoPath,
				Utility.dip2px(160), Utility.dip2px(120));
		holder.videoCover.setImageBitmap(bitmap);
		holder.videoCover.setOnClickListener(
				new VideoPlayClickListener(this, videoPath));
	}
}
