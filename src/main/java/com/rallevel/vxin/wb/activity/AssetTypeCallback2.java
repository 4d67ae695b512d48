/*
 * Receives asset type lists for AssetMapAty and forwards each parsed list to the owner's handler
 * as a Message. The message's what code is chosen by whoever creates the callback, so one class
 * can serve several requests.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Message;

import com.android.volley.VolleyError;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.wb.api.ResponseParser;

import java.util.List;

class AssetTypeCallback2 implements HttpCallback {

  private final int             what;

  /*package*/ final AssetMapAty owner;

  AssetTypeCallback2(AssetMapAty owner, int what) {
    this.owner = owner;
    this.what = what;
  }

  @Override
  public void onError(VolleyError error) {
    // The title is set to the plain asset map title before the failure toast and log entry.
    owner.setTitleText("资产地图");
    ToastUtils.show(owner.context, "获取资产类型失败,请稍后再试");
    LogManager.log("WorkbeachApi.getAssetTypes", "wb", "获取资产类型失败：" + error.getMessage());
  }

  @Override
  public void onSuccess(String response) {
    try {
      Message msg;
      List resp = ResponseParser.parseRespList(owner.context, response);
      // Message.obtain takes a pooled message; the list travels as obj for the handler to cast.
      msg = Message.obtain();
      msg.what = what;
      msg.obj = resp;
      owner.handler.sendMessage(msg);
    } catch (Exception e) {
      e.printStackTrace();
      ToastUtils.show(owner.context, "获取资产类型失败,请稍后再试");
      LogManager.log("WorkbeachApi.getAssetTypes", "wb", "获取资产类型失败：" + e.getMessage());
    }
  }

}
