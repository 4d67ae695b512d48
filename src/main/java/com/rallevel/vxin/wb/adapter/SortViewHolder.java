/*
 * Looks up the sort row's label once and attaches itself as the view's tag, which SortAdapter2
 * reads back for recycled rows.
 */
package com.rallevel.vxin.wb.adapter;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class SortViewHolder {
    TextView label;
    final SortAdapter2 owner;

    public SortViewHolder( SortAdapter2 sortAdapter2, View v) {
        this.owner = sortAdapter2;
        label = (TextView) v.findViewById(R.id.tv_sort_item);
        v.setTag(this);
    }
}
