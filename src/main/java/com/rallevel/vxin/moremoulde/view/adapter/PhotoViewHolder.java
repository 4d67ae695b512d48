/*
 * Holds the image view of an attachment row and stores itself as the row's tag for PhotoAdapter to
 * reuse.
 */
package com.rallevel.vxin.moremoulde.view.adapter;

import android.view.View;
import android.widget.ImageView;

import com.clock.dudu.zsyw.R;

public class PhotoViewHolder {
	final PhotoAdapter adapter;
	public ImageView imageView;

	public PhotoViewHolder(PhotoAdapter adapter, View v){
		this.adapter = adapter;
		
		imageView = (ImageView) v.findViewById(R.id.iv_item);
		v.setTag(this);
	}

}
