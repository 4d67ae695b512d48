/*
 * Holds the views of one grid cell so ContactGridAdapter can rebind a recycled cell from the
 * cell's tag without looking the views up again.
 */
package com.rallevel.vxin.contacts.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Description:        GridView数据缓存                <br>
 * Include Class:     无                               <br>
 */
class GridViewHolder {

    final ContactGridAdapter adapter;
    ImageView plusIcon;
    TextView text, nums;

    GridViewHolder(ContactGridAdapter adapter) {
        this.adapter = adapter;
    }
}
