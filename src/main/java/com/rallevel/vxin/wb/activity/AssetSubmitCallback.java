/*
 * Reports the outcome of an asset submission on an AssetOperationAty. A response code of "0" shows
 * success, resets the form manager against AssetListAty and closes the activity; any other code or
 * a network error shows a failure toast.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.rallevel.vxin.wb.api.bean.RsMsg;

class AssetSubmitCallback implements HttpCallback {

  /*package*/final AssetOperationAty owner;

  AssetSubmitCallback(AssetOperationAty owner) {
    this.owner = owner;
  }

  @Override
  public void onError(VolleyError error) {
    ToastUtils.show(owner.mContext, "数据提交失败");
    DialogFactory.dismissDialog();
  }

  @Override
  public void onSuccess(String response) {
    RsMsg rsMsg = ResponseParser.parseRespBeans(owner.mContext, response).getRsmsg();
    if (!rsMsg.getRsCode().equals("0")) {
      ToastUtils.show(owner.mContext, "数据提交失败");
    } else {
      ToastUtils.show(owner.mContext, "数据提交成功");
      owner.formManager.reset(owner.mContext, AssetListAty.class);
      owner.finish();
    }
    // The progress dialog is dismissed on both branches, including failure codes.
    DialogFactory.dismissDialog();
  }

}
