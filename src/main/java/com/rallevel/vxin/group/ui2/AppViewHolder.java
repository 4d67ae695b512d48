/*
 * Holds the child views of one app grid cell, so a recycled cell skips repeated view lookups.
 */
package com.rallevel.vxin.group.ui2;

import android.widget.ImageView;
import android.widget.TextView;

class AppViewHolder {
    final AppGridAdapter adapter;
    ImageView iconView;
    TextView nameView;
    ImageView doIconView;

    AppViewHolder(AppGridAdapter adapter) {
        this.adapter = adapter;
    }
}
