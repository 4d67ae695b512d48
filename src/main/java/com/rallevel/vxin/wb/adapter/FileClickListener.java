package com.rallevel.vxin.wb.adapter;

import android.view.View;

import com.rallevel.vxin.wb.form.AssetInfoLauncher;

/**
 * Opens the asset info screen with the adapter's context and userId. From DynamicAdapter2 the
 * three values are nickname, address and post time.
 */
class FileClickListener implements View.OnClickListener {
  final DynamicAdapter2 owner;
  private final String url;
  private final String title;
  private final String extra;

  FileClickListener(DynamicAdapter2 outerInstance, String url, String title, String extra) {
    this.owner = outerInstance;
    this.url = url;
    this.title = title;
    this.extra = extra;
  }

  @Override
  public void onClick(View view) {
    AssetInfoLauncher.startAssetInfo(owner.context, owner.userId, this.url, this.title, this.extra);
  }
}
