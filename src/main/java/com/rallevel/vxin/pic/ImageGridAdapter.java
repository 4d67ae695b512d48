/*
 * Backs a grid of one bucket's images, where position 0 is a camera tile and the rest are
 * thumbnails with a selection badge. Each position's view is built once and kept in lstView, with
 * its path in picpathlist, instead of reusing convertView. map holds the selected paths in pick
 * order, and each badge shows the 1-based index there. Iv_click either passes the image to
 * Choose_PicUtil.startPhotoZoom in single-pick mode, or toggles selection up to a limit and
 * refreshes the badges. notifyDataSetChangedItemClick drops the cached views when the data
 * changes.
 */
package com.rallevel.vxin.pic;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
	final String TAG = getClass().getSimpleName();

	public Activity act;
	/** 图像数据(该分组下的所有图像) */
	public List dataList;
	/** 图像缓存 */
	public BitmapCache cache;

	/**
	 * Views cached by position, holding null where none has been built.
	 */
	public List lstView = new ArrayList();

	/**
	 * Selected image paths in selection order; a path's index plus one is its badge number.
	 */
	public List map = new ArrayList();

	/**
	 * Image path for each cached position, parallel to lstView, used to find the cell that shows a
	 * selected path.
	 */
	public List picpathlist = new ArrayList();
	/** 选中图像的数量 */
	public int selectTotal = 0;

	/**
	 * Receives message 0 when a pick is refused at the limit.
	 */
	private Handler mHandler;

	/**
	 * ImageGridAdapter初始化
	 * 
	 * @param act
	 *            Activity
	 * @param list
	 *            该分组下的所有图像
	 * @param mHandler
	 *            主线程的Handler对象
	 */
	public ImageGridAdapter(Activity act, List list, Handler mHandler, List After_map) {
		this.act = act;
		dataList = list;
		cache = BitmapCache.getHelper(act);
		this.mHandler = mHandler;
		if (After_map != null) {
			// Keeps the caller's list itself, not a copy, and counts its entries as already
			// selected.
			this.map = After_map;
			selectTotal = map.size();
		}
	}

	// 设置选择数
	private void setSelected(int lstPosition) {
		// Ignores positions whose view has not been built; their badge is set when getView builds
		// them.
		if (lstPosition < 0 || lstPosition >= lstView.size()) {
			Log.e("lstPosition", lstPosition + " lstView.size()= " + lstView.size());
			return;
		} else {
			View v = (View) lstView.get(lstPosition);
			if (v == null) {
				Log.e("lstView", " lstView.size()= " + lstView.size());
				return;
			}
			setSelected(lstPosition, (Holder) v.getTag());
		}
	}

	/**
	 * Brings the item's flag and badge in line with map: the item counts as selected only while
	 * its path is in map, and its badge shows its order. An empty map clears a selected item.
	 */
	private void setSelected(final int position, Holder holder) {
		if (position >= dataList.size()) {
			Log.e("position", position + " dataList.size()= " + dataList.size());
			return;
		}
		ImageItem item = (ImageItem) dataList.get(position);
		if (item.isSelected) {
			if (map.size() == 0) {
				item.isSelected = false;
				holder.selected.setText("");
				holder.selected.setBackgroundResource(R.drawable.pic_not_choose);
			} else {
				if (map.contains(item.imagePath)) {
					item.isSelected = true;
					holder.selected.setBackgroundResource(R.drawable.pic_choose);
					holder.selected.setText((map.indexOf(item.imagePath) + 1) + "");
				} else {
					item.isSelected = false;
					holder.selected.setText("");
					holder.selected.setBackgroundResource(R.drawable.pic_not_choose);
				}
			}
		} else {
			if (map.contains(item.imagePath)) {
				item.isSelected = true;
				holder.selected.setBackgroundResource(R.drawable.pic_choose);
				holder.selected.setText((map.indexOf(item.imagePath) + 1) + "");
			} else {
				holder.selected.setBackgroundResource(R.drawable.pic_not_choose);
				holder.selected.setText("");
			}
		}

	}

	public void Iv_click(int position, int maxSelectTotal) {
		String url = ((ImageItem) dataList.get(position)).imagePath;
		// Single-pick mode sends the image straight to cropping, with the background flag taken
		// from isSetBg, and changes no selection.
		if (ShowImageActivity.showimage_activity.Radio && ShowImageActivity.showimage_activity.isSetBg) {
			Choose_PicUtil.startPhotoZoom(ShowImageActivity.showimage_activity, url, true);
		} else if (ShowImageActivity.showimage_activity.Radio) {
			Choose_PicUtil.startPhotoZoom(ShowImageActivity.showimage_activity, url, false);
		} else {
			ImageItem item = (ImageItem) dataList.get(position);
			// Below the limit a tap toggles the item; at or above it only deselection works, and a
			// new pick posts message 0.
			if (selectTotal < maxSelectTotal) {
				item.isSelected = !item.isSelected;
				if (item.isSelected) {
					selectTotal++;
					map.add(url);
				} else if (!item.isSelected) {
					selectTotal--;
					map.remove(url);
				}
			} else if (selectTotal >= maxSelectTotal) {
				if (item.isSelected) {
					item.isSelected = !item.isSelected;
					selectTotal--;
					map.remove(url);
				} else {
					Message message = Message.obtain(mHandler, 0);
					message.sendToTarget();
				}
			}
			// Refreshes the tapped cell and then every selected cell, because removing a path
			// shifts later indexes: with map [a, b, c], removing a renumbers b to 1 and c to 2.
			setSelected(position);
			for (int i = 0; i < map.size(); i++) {
				int lstPosition = picpathlist.indexOf(map.get(i));
				if (lstPosition >= 0) {
					setSelected(lstPosition);
				}
			}
		}
	}

	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final ImageItem item = (ImageItem) dataList.get(position);
		View lstView = null;
		// Builds a view only once per position; afterwards the cached view is returned even when
		// convertView is offered.
		if (position >= this.lstView.size() || this.lstView.get(position) == null) {
			final Holder holder = new Holder();
			lstView = View.inflate(act, R.layout.item_image_grid, null);
			holder.iv = (ImageView) lstView.findViewById(R.id.image);
			holder.selected = (TextView) lstView.findViewById(R.id.isselected);
			holder.text = (TextView) lstView.findViewById(R.id.item_image_grid_text);
			// Position 0 shows the camera icon without a badge, but dataList still needs an
			// ImageItem there because it is read above.
			if (position == 0) {
				holder.selected.setVisibility(View.GONE);
				holder.iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
				holder.iv.setImageResource(R.drawable.camera_icon);
			} else {
				if (ShowImageActivity.showimage_activity.Radio) {
					holder.selected.setVisibility(View.GONE);
				} else {
					holder.selected.setVisibility(View.VISIBLE);
				}
				// The callback sets the loaded bitmap, or a placeholder with CENTER_CROP when the
				// bitmap is null.
				BitmapCache.getHelper(act).load_small_bm(holder.iv, position, item.imagePath, item.imageId,
						new BitmapCache.Small_ImageCallback() {
							public void imageLoad(ImageView imageView, Bitmap bitmap, String url, int state) {
								if (imageView != null && bitmap == null) {
									imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
									imageView.setImageResource(R.drawable.n_photo_default);
								} else {
									imageView.setImageBitmap(bitmap);
								}
							}
						});
				setSelected(position, holder);
			}
			// Pads both lists with nulls so set works when positions are visited out of order, for
			// example 5 before 3.
			while (this.lstView.size() <= position) {
				this.lstView.add(null);
				picpathlist.add(null);
			}
			this.lstView.set(position, lstView);
			picpathlist.set(position, item.imagePath);
			lstView.setTag(holder);
		} else {
			lstView = (View) this.lstView.get(position);
		}
		return lstView;
	}

	public void notifyDataSetChangedItemClick(List dataList) {
		this.dataList = dataList;
		// Discards the cached views and paths so every cell is rebuilt for the new data; map and
		// selectTotal are kept.
		lstView.clear();
		picpathlist.clear();
		picpathlist = new ArrayList();
		lstView = new ArrayList();
		notifyDataSetChanged();
	}
}
