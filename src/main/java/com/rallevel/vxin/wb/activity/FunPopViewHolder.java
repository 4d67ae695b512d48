/*
 * Holds the name TextView of one popup row and registers itself as the row view's tag, so
 * FunPopAdapter can reuse it.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class FunPopViewHolder {
    final FunPopAdapter adapter;
    TextView nameView;// 功能名称

    public FunPopViewHolder(FunPopAdapter adp, View view) {
        adapter = adp;
        nameView = (TextView) view.findViewById(R.id.tv_typename);
        view.setTag(this);
    }
}
