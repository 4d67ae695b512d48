/*
 * When the xUtils request succeeds, builds a thumbnail from the video file path, shows it in the
 * holder's video thumb view and makes the thumb open the video on click. On failure nothing
 * happens, so the thumb keeps its current image and click handler.
 */
package com.rallevel.vxin.wb.adapter;

import android.graphics.Bitmap;

import com.rallevel.vxin.utils.ImageUtil;
import com.rallevel.vxin.utils.Utility;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class VideoThumbCallback extends RequestCallBack {

	private final String videoPath;
	private final PostViewHolder holder;
	final DynamicAdapter adapter;

	VideoThumbCallback(DynamicAdapter dynamicAdapter, String path,
			PostViewHolder postHolder) {
		this.adapter = dynamicAdapter;
		this.videoPath = path;
		this.holder = postHolder;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {

	}

	@Override
	public void onSuccess(ResponseInfo responseInfo) {

		// The thumbnail is requested at 160 by 120 dp, converted to pixels with Utility.dip2px.
		Bitmap firstBitmap =ImageUtil.getVideoThumbnail(videoPath,Utility.dip2px(160),
				Utility.dip2px(120));

		holder.videoThumb.setImageBitmap(firstBitmap);

		holder.videoThumb.setOnClickListener(new VideoClickListener(this,
				videoPath));
	}

}
