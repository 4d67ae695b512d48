/*
 * Caches one attachment row's views so a recycled row skips findViewById; it is stored as the row
 * view's tag.
 */
package com.rallevel.vxin.dynamic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AttachViewHolder {

    final AttachGridAdapter adapter;

    ImageView imageView;

    TextView nameView;

    RelativeLayout container;//附件可点击范围

    AttachViewHolder(AttachGridAdapter attachGridAdapter) {
        adapter = attachGridAdapter;
    }
}
