/*
 * Caches one grid cell's thumbnail, container and selection-mark views, plus the adapter that
 * created it.
 */
package com.rallevel.vxin.filephoto.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

class PhotoViewHolder {
	final PhotoGridAdapter owner;
	ImageView thumb;
	RelativeLayout container;
	ImageView checkBox;

	PhotoViewHolder(PhotoGridAdapter owner) {
		this.owner = owner;
	}
	
}
