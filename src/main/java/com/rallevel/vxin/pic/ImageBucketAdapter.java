/*
 * Supplies list rows for image buckets, each showing the bucket name, its image count in
 * parentheses and a thumbnail of its first image loaded through the shared BitmapCache. Rows are
 * recycled through a Holder kept in each view's tag.
 */
package com.rallevel.vxin.pic;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

import java.util.LinkedList;
import java.util.List;

public class ImageBucketAdapter extends BaseAdapter {

	final String TAG = getClass().getSimpleName();
	Activity act;
	/** 图像分组数据 */
	LinkedList dataList;
	/** 图像缓存器 */
	BitmapCache cache;
	/** 加载图像的回调接口 */
	BitmapCache.ImageCallback callback = new ImageBucketCallback(this);


	/**
	 * 构造函数
	 * 
	 * @param act
	 *            Activity
	 * @param dataList
	 *            图像分组数据
	 */
	public ImageBucketAdapter(Activity act, List dataList) {
		this.act = act;
		// Copies the given list, so later changes to the caller's list are not seen here.
		this.dataList = new LinkedList(dataList);
		cache = BitmapCache.getHelper(act);
	}
	
	public int getCount() {
		return dataList != null ? dataList.size() : 0;
	}

	public Object getItem(int position) {
		// Returns null for every position, so getItem cannot be used to fetch a bucket.
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		if (null == convertView) {
			holder = new Holder();
			convertView = View.inflate(act, R.layout.spinner_item, null);
			holder.iv = (ImageView) convertView.findViewById(R.id.group_image);
			holder.name = (TextView) convertView.findViewById(R.id.group_title);
			holder.count = (TextView) convertView.findViewById(R.id.group_count);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ImageBucket item = (ImageBucket) dataList.get(position);
		holder.count.setText("(" + item.count + ")");
		holder.name.setText(item.bucketName);
		// 显示图片
		if (item.imageList != null && item.imageList.size() > 0) {
			String url = item.imageList.get(0).imagePath;
			// Tags the recycled image view with the path now requested before asking the cache to
			// display it through the shared callback.
			holder.iv.setTag(url);
			cache.displayBmp(holder.iv, "", url, callback);
		} else {
			// An empty bucket clears any thumbnail left over from a recycled row.
			holder.iv.setImageBitmap(null);
			Log.e(TAG, "no images in bucket " + item.bucketName);
		}
		return convertView;
	}

}
