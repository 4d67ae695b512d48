/*
 * Holds the image and name views of one ImageAdapter row. The constructor finds both views,
 * squares the image to adapter.thumbSize when it is nonzero, and sets itself as the view tag.
 * ImageAdapter.createItemView reads it back from that tag.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class ImageViewHolder {

    ImageView imageView;
    
    TextView nameView;

    final ImageAdapter adapter;

    public ImageViewHolder(ImageAdapter adapter, View view) {
        this.adapter = adapter;
        imageView = (ImageView) view.findViewById(R.id.iv_img);
        nameView = (TextView) view.findViewById(R.id.tv_item_name);
        // A thumbSize of 0 keeps the layout's own size. The size is applied only here, at row
        // creation.
        if (0 != adapter.thumbSize) {
            ViewGroup.LayoutParams params = imageView.getLayoutParams();
            params.width = adapter.thumbSize;
            params.height = adapter.thumbSize;
            imageView.setLayoutParams(params);
        }
        view.setTag(this);
    }

}
