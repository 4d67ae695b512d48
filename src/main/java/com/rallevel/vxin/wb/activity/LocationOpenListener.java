/*
 * Opens ShowLocationAty for a fixed longitude, latitude and title captured at construction, using
 * request code 6. The intent sets no isedit extra, so ShowLocationAty runs in view mode and closes
 * at once if lon is empty.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;

class LocationOpenListener implements View.OnClickListener {
    final AssetInfoAty activity;
    private final String lon;
    private final String lat;
    private final String title;

    LocationOpenListener(AssetInfoAty aty, String lon, String lat,String title) {
        activity = aty;
        this.lon = lon;
        this.lat = lat;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.mContext, ShowLocationAty.class);
        intent.putExtra("lon", lon);
        intent.putExtra("lat", lat);
        intent.putExtra("title", title);
        activity.startActivityForResult(intent, 6);
    }
}
