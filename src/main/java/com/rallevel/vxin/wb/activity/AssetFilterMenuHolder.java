/*
 * Holds the name text, divider and selection-line views of one filter menu row, and attaches
 * itself to the row view as its tag so AssetFilterMenuAdapter can fetch it when the row is reused.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;

class AssetFilterMenuHolder {

    final AssetFilterMenuAdapter adapter;
    TextView nameView;
    View deliverView;
    View selectLine = null;

    public AssetFilterMenuHolder(AssetFilterMenuAdapter adapter, View view) {
        this.adapter = adapter;
        nameView = (TextView) view.findViewById(R.id.tv_name);
        selectLine = view.findViewById(R.id.v_select_line);

        deliverView = view.findViewById(R.id.v_deliver);

        view.setTag(this);
    }
}
