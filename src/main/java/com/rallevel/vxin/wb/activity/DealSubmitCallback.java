/*
 * Reports the result of submitting a DealFlowAty form. Code "0" toasts success, resets the form
 * manager with FunDataListAty and finishes the activity. Other codes toast the server's
 * description with the code, and network errors toast the error message.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.rallevel.vxin.wb.api.bean.RsMsg;

class DealSubmitCallback implements HttpCallback {

  /*package*/final DealFlowAty owner;

  DealSubmitCallback(DealFlowAty owner) {
    this.owner = owner;
  }

  @Override
  public void onError(VolleyError error) {
    ToastUtils.show(owner.mContext, error.getMessage());
    DialogFactory.dismissDialog();
  }

  @Override
  public void onSuccess(String response) {
    RsMsg rsMsg = ResponseParser.parseRespBeans(owner.mContext, response).getRsmsg();
    if (!rsMsg.getRsCode().equals("0")) {
      ToastUtils.show(owner.mContext, rsMsg.getRsDesc() + "\n错误码:" + rsMsg.getRsCode());
    } else {
      ToastUtils.show(owner.mContext, "提交成功");
      owner.formManager.reset(owner.mContext, FunDataListAty.class);
      owner.finish();
    }
    // The progress dialog closes whatever code came back.
    DialogFactory.dismissDialog();
  }

}
