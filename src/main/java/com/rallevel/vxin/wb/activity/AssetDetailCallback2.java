package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.wb.api.ResponseParser;

/**
 * Fills the asset detail form. The content only replaces the no-data view when fillForm returns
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
    owner.noDataView.setText("数据加载失败!");
  }

  @Override
  public void onSuccess(String response) {
    try {
      owner.paramMap = ResponseParser.parseRespBean(owner.mContext, response);

      // A null parse result leaves the no-data view as it is, without failure text.
      if (owner.paramMap != null) {
        if (owner.dataManager.fillForm(owner, owner.paramMap, owner.paraColumns,
            owner.basicBlock, owner.extendBlock)) {
          owner.noDataView.setVisibility(View.GONE);
          owner.contentScroll.setVisibility(View.VISIBLE);
        } else {
          owner.noDataView.setText("数据加载失败!");
        }
      }
    } catch (Exception e) {
      LogManager.log("WorkbeachApi.getAssetDetail", "wb", e.getMessage());
      // Parse or form-fill exceptions show the same text as a network error.
      owner.noDataView.setText("数据加载失败!");
    }
  }

}
