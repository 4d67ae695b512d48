/*
 * Opens EditAdvAty for a tapped notice, passing the notice map, its position and the manager
 * value. It starts the screen for a result with request code 0, so AdvAty gets a result when it
 * returns.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.google.gson.internal.LinkedTreeMap;

class AdvItemClickListener implements AdapterView.OnItemClickListener {
    final AdvAty activity;

    AdvItemClickListener(AdvAty activity) {
        this.activity = activity;
    }

    @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Adapter adapter = parent.getAdapter();
        LinkedTreeMap<String, Object> item = (LinkedTreeMap<String, Object>) adapter.getItem(position);

        Intent intent = new Intent(activity.mContext, EditAdvAty.class);
        intent.putExtra("adv", item);
        // The item is read with the raw position from the parent's adapter, but this extra
        // subtracts one, so position 3 is sent as 2.
        intent.putExtra("position", position - 1);
        intent.putExtra("manager", activity.manager);
        activity.startActivityForResult(intent, 0);
    }
}
