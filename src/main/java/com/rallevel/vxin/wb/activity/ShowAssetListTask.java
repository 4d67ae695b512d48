/*
 * Shows the owner's assetList as the filter menu with the first item selected.
 */
package com.rallevel.vxin.wb.activity;

class ShowAssetListTask implements Runnable {

  /*package*/final AssetMapAty owner;

  ShowAssetListTask(AssetMapAty owner) {
    this.owner = owner;
  }

  @Override
  public void run() {
    owner.showFilterMenu(owner.assetList, 0);
  }

}
