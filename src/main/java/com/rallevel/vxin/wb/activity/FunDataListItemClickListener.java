/*
 * Opens the detail screen for a tapped row of a data list. It reads the row's id from the adapter
 * item and takes the function id and type from the activity's funMap. It then starts
 * FunDataDetailAty with those values and the menu id. An empty id shows an incomplete-data toast
 * instead.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallevel.vxin.utils.ToastUtils;
import com.google.gson.internal.LinkedTreeMap;

final class FunDataListItemClickListener
    implements AdapterView.OnItemClickListener
{
  final FunDataListAty activity;

  FunDataListItemClickListener(FunDataListAty funDataListAty)
  {
    this.activity = funDataListAty;
  }
  
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Rows are Gson LinkedTreeMap objects, so fields are read by key and turned into strings with
    // toString.
    LinkedTreeMap bean = (LinkedTreeMap)((Adapter)parent.getAdapter()).getItem(position);
    if (bean != null) {
      String dId = bean.get("id").toString();
      String fId = this.activity.funMap.get("f_id").toString();
      // Both ids must be non-empty before the detail screen is started.
      if ((!TextUtils.isEmpty(dId)) && (!TextUtils.isEmpty(fId)))
      {
        Intent intent = new Intent(this.activity.mContext, FunDataDetailAty.class);
        intent.putExtra("fId", fId);
        intent.putExtra("fType", this.activity.funMap.get("f_type").toString());
        intent.putExtra("dId", dId);
        intent.putExtra("mId", this.activity.menuId);
        this.activity.startActivity(intent);
      }
      else
      {
        ToastUtils.show(this.activity.mContext, "请求数据不完整.");
      }
    }
  }
}
