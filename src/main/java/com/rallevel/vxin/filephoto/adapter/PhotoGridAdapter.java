/*
 * Backs a grid of PostMedia thumbnails. getView loads each thumbnail through BitmapUtils with an
 * ImageLoadCallback2, whose completion step calls fadeInBitmap to fade the image in from
 * transparent. The selectMode flag shows or hides the selection marks, and each item's enabled
 * flag picks the checked or unchecked background. Outside select mode, a tap hands the item list
 * and position to PhotoPreviewLauncher through ItemClickListener. No method here calls
 * notifyDataSetChanged, so mode, removal and selection changes appear only when rows are next
 * rebound.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.dynamic.bean.PostMedia;
import com.rallevel.vxin.filephoto.transfer.PhotoPreviewLauncher;
import com.callarix.message.utils.BitmapHelp;
import com.lidroid.xutils.BitmapUtils;

import java.util.LinkedList;
import java.util.List;

public class PhotoGridAdapter extends BaseAdapter {
	LinkedList<PostMedia> items = new LinkedList<PostMedia>();
	private LayoutInflater inflater;

	private boolean selectMode = false;
	public BitmapUtils bitmapUtils;
	PhotoPreviewLauncher clickHandler;
	Context context;
	/**
	 * One static transparent start layer shared by every fade.
	 */
	private static final ColorDrawable transparentDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);

	public PhotoGridAdapter(Context context, List<PostMedia> items) {
		this.context = context;
		this.items = new LinkedList<PostMedia>(items);
		inflater = LayoutInflater.from(context);
		bitmapUtils = BitmapHelp.getBitmapUtils(context);
		clickHandler = new PhotoPreviewLauncher();
	}

	/**
	 * Cross-fades from transparent to the bitmap over 500 ms; the parameter named uri is the
	 * target ImageView.
	 */
	final void fadeInBitmap(ImageView uri, Bitmap bitmap) {
		TransitionDrawable td = null;
		final BitmapDrawable bd = new BitmapDrawable(uri.getResources(), bitmap);
		td = new TransitionDrawable(new Drawable[]{transparentDrawable, bd});
		uri.setImageDrawable(td);
		td.startTransition(500);
	}

	/**
	 * LinkedList.remove matches by equals and drops the first match only; the grid is not
	 * refreshed here.
	 */
	public void removeItem(PostMedia postMedia) {
		items.remove(postMedia);
	}

	public void setSelectMode(boolean mode) {
		selectMode = mode;
	}

	public boolean getSelectMode() {
		return selectMode;
	}

	/**
	 * Clears the enabled flag, which getView shows as checked, on every item.
	 */
	public void unselectAll() {
		for (PostMedia media : items) {
			media.setEnabled(false);
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}


	@Override
	public View getView(final int position, View convertView, ViewGroup arg2) {
		PhotoViewHolder holder;
		if (convertView == null) {
			holder = new PhotoViewHolder(this);
			convertView = inflater.inflate(R.layout.attach_item_more, null);
			holder.thumb = (ImageView) convertView.findViewById(R.id.ItemImage);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_attach);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.file_selector);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}
		if (items.size() != 0 && items != null) {
			final PostMedia media = items.get(position);
			// 选择CheckBox
			if (selectMode) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			//显示缩略图
			StringBuilder buf = new StringBuilder();
			// The thumbnail URL is the media id with "&type=2" appended, e.g. id "a?id=7" gives
			// "a?id=7&type=2".
			buf.append(media.getMediaId()).append("&type=2");
			String mUri = buf.toString();
			// 加载图片
			bitmapUtils.configDefaultLoadingImage(R.drawable.n_photo_default);
			bitmapUtils.configDefaultLoadFailedImage(R.drawable.n_photo_default);
			bitmapUtils.display(holder.thumb, mUri , new ImageLoadCallback2(this, holder));

			// 图片选择
			if (media.isEnabled()) {
				holder.checkBox.setBackgroundResource(R.drawable.n_checkbox_checked);
			} else {
				holder.checkBox.setBackgroundResource(R.drawable.n_checkbox);
			}
		}

		if (selectMode == false) {
			// Each bind attaches a fresh listener for the current position, so a recycled cell
			// opens its new item rather than the old one.
			holder.container.setOnClickListener(new ItemClickListener(this, position));
		} else {
			holder.container.setClickable(false);
		}
		return convertView;

	}

}
