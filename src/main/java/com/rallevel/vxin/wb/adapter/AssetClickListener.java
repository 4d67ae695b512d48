/*
 * Opens asset details when an asset row is tapped. The asset id and name are fixed when the row is
 * built, while userId and sourceName are read from the owning FunDataAdapter at click time, so a
 * later setSourceName call also applies to rows already drawn.
 */
package com.rallevel.vxin.wb.adapter;

import android.app.Activity;
import android.view.View;

import com.rallevel.vxin.wb.form.AssetInfoLauncher;

class AssetClickListener implements View.OnClickListener {
    private final Activity activity;
    private final String assetId;
    private final String assetName;
    final FunDataAdapter owner;

    AssetClickListener( FunDataAdapter funDataAdapter, Activity activity,  String asset_id, String asset_name) {
        this.owner = funDataAdapter;
        this.activity = activity;
        this.assetId = asset_id;
        this.assetName = asset_name;
    }

    @Override
    public void onClick(View v) {
        AssetInfoLauncher.startAssetInfo(this.activity, this.owner.userId, this.owner.sourceName, this.assetId, this.assetName);
    }
}
