/*
 * Handles the HTTP reply that carries a form template for the add-data screen. On success it
 * parses the response into the activity's formData and asks the shared fundHelper to build the
 * form into the activity's title and block views, then reveals the scroll content. On an error it
 * shows a load-failure message. Both paths dismiss the progress dialog.
 */
package com.rallevel.vxin.wb.activity;

import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.ResponseParser;

final class AddFunDataResponseListener
    implements HttpCallback
{
  final AddFunDataAty activity;

  AddFunDataResponseListener(AddFunDataAty addFunDataAty)
  {
    this.activity = addFunDataAty;
  }
  
  public void onError(VolleyError error)
  {
    DialogFactory.dismissProgressDialog(this.activity.mContext);
    this.activity.noDataText.setText("模板加载失败!");
  }
  
  public void onSuccess(String response)
  {
    View extendBlock = null;
    this.activity.formData = ResponseParser.parseRespBean(this.activity.mContext, response);
    if (this.activity.formData != null)
    {
      // An extra asset view is built only when no assetId is set and type is "2"; otherwise
      // extendBlock stays null and buildForm gets null for that argument.
      if ((TextUtils.isEmpty(this.activity.assetId)) && ("2".equals(this.activity.type))) {
        extendBlock = this.activity.fundHelper.createAssetView(this.activity, this.activity.pId, this.activity.itemType, true);
      }
      boolean flag = this.activity.fundHelper.buildForm(this.activity, this.activity.formData, this.activity.titleView, extendBlock, this.activity.basicBlock, this.activity.extendBlock, this.activity.fType, true);
      // A false result means the form was not built, so the failure text is shown and the content
      // stays hidden.
      if (flag)
      {
        this.activity.noDataText.setVisibility(View.GONE);
        this.activity.contentScroll.setVisibility(View.VISIBLE);
      }
      else
      {
        this.activity.noDataText.setText("模板加载失败!");
      }
    }
    // Runs even when parsing returned null, so the dialog is closed on that path too; noDataText
    // then keeps whatever it showed before.
    DialogFactory.dismissProgressDialog(this.activity.mContext);
  }
}
