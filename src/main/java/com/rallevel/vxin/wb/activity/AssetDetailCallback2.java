/*
 * Handles the asset detail response for an AssetOperationAty. It parses the body into the owner's
 * columnInfo, then hands that together with the owner's column list and basic and extended blocks
 * to the form manager to build the edit form. A network error, a builder failure or a parse
 * exception leaves the no-data view showing with a load-failed message.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.wb.api.ResponseParser;

/**
 * Fills the asset detail form. The content only replaces the no-data view when buildEditForm returns
 * true.
 */
class AssetDetailCallback2 implements HttpCallback {

  /*package*/ final AssetOperationAty owner;

  AssetDetailCallback2(AssetOperationAty owner) {
    this.owner = owner;
  }

  @Override
  public void onError(VolleyError error) {
    LogManager.log("WorkbeachApi.getAssetDetail", "wb", error.getMessage());
    owner.noDataText.setText("数据加载失败!");
  }

  @Override
  public void onSuccess(String response) {
    try {
      owner.columnInfo = ResponseParser.parseRespBean(owner.mContext, response);

      // A null parse result changes nothing on screen, so the no-data view keeps whatever text it
      // already had.
      if (owner.columnInfo != null) {
        if (owner.formManager.buildEditForm(owner, owner.columnInfo, owner.columnList,
            owner.basicBlock, owner.extendBlock)) {
          owner.noDataText.setVisibility(View.GONE);
          owner.contentScroll.setVisibility(View.VISIBLE);
        } else {
          owner.noDataText.setText("数据加载失败!");
        }
      }
    } catch (Exception e) {
      LogManager.log("WorkbeachApi.getAssetDetail", "wb", e.getMessage());
      owner.noDataText.setText("数据加载失败!");
    }
  }

}
