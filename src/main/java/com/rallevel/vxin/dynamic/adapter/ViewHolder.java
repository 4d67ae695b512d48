/*
 * Looks up a photo row's image and name views once and sizes the image square when the adapter's
 * thumbnailSize is non-zero. It then stores itself as the row's tag, so PhotoGridAdapter can take
 * it back for recycled views.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class ViewHolder {

    final PhotoGridAdapter adapter;

    ImageView thumbnail;

    TextView nameView;

    public ViewHolder(PhotoGridAdapter photoGridAdapter,
                      View view) {

        adapter = photoGridAdapter;
        thumbnail = (ImageView) view.findViewById(R.id.iv_img);
        nameView = (TextView) view.findViewById(R.id.tv_item_name);
        if (adapter.thumbnailSize != 0) {
            ViewGroup.LayoutParams layoutParams = thumbnail.getLayoutParams();
            layoutParams.width = adapter.thumbnailSize;
            layoutParams.height = adapter.thumbnailSize;
            thumbnail.setLayoutParams(layoutParams);
        }
        view.setTag(this);

    }
}
