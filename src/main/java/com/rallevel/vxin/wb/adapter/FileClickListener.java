package com.rallevel.vxin.wb.adapter;

import android.view.View;

import com.rallevel.vxin.wb.form.AssetInfoLauncher;

/**
 * Opens the asset info screen with the adapter's context and userId. From DynamicAdapter2 the
 * three values are the post's asset id, asset type id and asset name.
 */
class FileClickListener implements View.OnClickListener {
  final DynamicAdapter2 owner;
  private final String assetId;
  private final String assetTypeId;
  private final String assetName;

  FileClickListener(DynamicAdapter2 outerInstance, String assetId, String assetTypeId, String assetName) {
    this.owner = outerInstance;
    this.assetId = assetId;
    this.assetTypeId = assetTypeId;
    this.assetName = assetName;
  }

  @Override
  public void onClick(View view) {
    AssetInfoLauncher.startAssetInfo(owner.context, owner.userId, this.assetId, this.assetTypeId, this.assetName);
  }
}
