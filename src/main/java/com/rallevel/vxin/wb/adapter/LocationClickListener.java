/*
 * Opens ShowLocationAty for a patrol location block. parts is the three-way split of
 * "address||lon||lat", so indexes 1 and 2 become the lon and lat extras, with the block's
 * para_name as title, isedit false and an empty para_column. The activity starts for result with
 * request code 6, so the result returns to the hosting activity's onActivityResult.
 */
package com.rallevel.vxin.wb.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.rallevel.vxin.wb.activity.ShowLocationAty;

class LocationClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String[] parts;
    private final String title;
    final FunDataAdapter owner;

    LocationClickListener(FunDataAdapter funDataAdapter, Activity activity, String[] valueArray, String para_name) {
        this.owner = funDataAdapter;
        this.activity = activity;
        this.parts = valueArray;
        this.title = para_name;
    }

    @Override
    public void onClick(View v) {
        Intent it = new Intent(this.activity, ShowLocationAty.class);
        it.putExtra("lon", this.parts[1]);
        it.putExtra("lat", this.parts[2]);
        it.putExtra("title", this.title);
        it.putExtra("isedit", false);
        it.putExtra("para_column", "");
        activity.startActivityForResult(it, 6);
    }
}
