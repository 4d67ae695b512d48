/*
 * Shows feedback attachment images, each cell half the usable screen width. createItemView reuses
 * rows through PhotoViewHolder, sizes the image cell, then either shows a bitmap already held in
 * loadedBitmaps or asks xUtils BitmapUtils to load the item's title as the image source. The
 * shared displayConfig is set up once in the constructor and has its maximum size changed for
 * every row it loads.
 */
package com.rallevel.vxin.moremoulde.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.b.a.a.util.DensityUtil2;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseListAdapter;
import com.rallevel.vxin.moremoulde.view.FeedBackDetailInfo;
import com.rallevel.vxin.pic.BitmapCache;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.DensityUtil;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.HashMap;

	/**
	 * 反馈附件图片列表的adapter
	 */
	public class PhotoAdapter extends BaseListAdapter{
		
		static final String LOG_TAG = PhotoAdapter.class.getCanonicalName();
		
		private Context context;
		private BitmapUtils bitmapUtils;
		private LayoutInflater inflater;
		private BitmapDisplayConfig displayConfig = null;
		/**
		 * Bitmaps by key; createItemView looks them up by feedbackId, and PhotoLoadCallback adds
		 * to it.
		 */
		HashMap loadedBitmaps = new HashMap();
		BitmapCache.ImageCallback imageCallback = new PhotoLoadCallback(this);
		
		public PhotoAdapter(){}
		
		public PhotoAdapter(Context context) {
			super();
			this.context = context;
			inflater = LayoutInflater.from(context);
			
			bitmapUtils = BitmapHelp.getBitmapUtils(context);
			displayConfig = new BitmapDisplayConfig();
			displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);
			displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
		}

		@Override
		public View createItemView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			PhotoViewHolder holder;
			if (convertView == null) {
				v = inflater.inflate(
						R.layout.item_fd_attach, null);
				holder = new PhotoViewHolder(this, v);
			} else {
				holder = (PhotoViewHolder) v.getTag();
			}
			FeedBackDetailInfo item = (FeedBackDetailInfo) getItem(position);
			ViewGroup.LayoutParams lp = holder.imageView.getLayoutParams();
			// Half of the screen width less 38dp, height 1.5 times that: with a width of 1080 and
			// dipToPx(38) returning 114, the cell is 483 by 724 (724.5 truncated).
			lp.width = (DensityUtil.getwidth(context) - DensityUtil2.dipToPx(38))/2;
			lp.height = (int) (1.5 * lp.width);
			holder.imageView.setLayoutParams(lp);
			
			if(!loadedBitmaps.containsKey(item.feedbackId)){
				holder.imageView.setBackgroundResource(R.drawable.n_photo_default);
				// displayConfig is shared by all rows, so the size set here serves this display
				// call and is overwritten by the next row that loads.
				displayConfig.setBitmapMaxSize(BitmapCommonUtils.optimizeMaxSizeByView(holder.imageView, 100, 100));
				bitmapUtils.display(holder.imageView, item.title, displayConfig);
			}else{
				holder.imageView.setImageBitmap((Bitmap) loadedBitmaps.get(item.feedbackId));
				holder.imageView.setTag(item.feedbackId);
			}
			return v;
		}

		@Override
		public void onLoadMore() {
			
		}

	}
