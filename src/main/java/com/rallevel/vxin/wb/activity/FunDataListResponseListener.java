/*
 * Handles a page of list data for FunDataListAty. A response with rsCode "0" sets maxPage and
 * either replaces the adapter's items on page 1 or appends them on later pages. A non-zero code,
 * an exception or a network error clears the list and shows the failure text. The loading flag is
 * reset on every path so another request can start.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.rallevel.vxin.wb.api.bean.RespBeans;
import com.rallevel.vxin.wb.api.bean.RsMsg;

final class FunDataListResponseListener
    implements HttpCallback
{
  final FunDataListAty activity;

  FunDataListResponseListener(FunDataListAty funDataListAty)
  {
    this.activity = funDataListAty;
  }
  
  public void onError(VolleyError error)
  {
    this.activity.loading = false;
    this.activity.listAdapter.clear();
    this.activity.updateEmptyView(this.activity.getResources().getString(R.string.xlv_data_fail));
  }
  
  public void onSuccess(String response)
  {
    try
    {
      RespBeans data = ResponseParser.parseRespBeans(this.activity.mContext, response);
      RsMsg r = data.getRsmsg();
      // rsCode is compared as a string, so any value other than "0" counts as failure.
      if (!r.getRsCode().equals("0"))
      {
        this.activity.listAdapter.clear();
        this.activity.updateEmptyView(this.activity.getResources().getString(R.string.xlv_data_fail));
      }
      else
      {
        this.activity.maxPage = r.getTotalPage();
        // For example, page 1 replaces whatever was shown, while page 3 is added after the rows
        // already loaded.
        if (this.activity.page == 1)
        {
          this.activity.listAdapter.clear();
          this.activity.listAdapter.setItems(data.getResp());
        }
        else
        {
          this.activity.listAdapter.addItems(data.getResp());
        }
        data.getResp().size();
      }
      this.activity.updateEmptyView(null);
    }
    catch (Exception e)
    {
      this.activity.listAdapter.clear();
      this.activity.updateEmptyView(this.activity.getResources().getString(R.string.xlv_data_fail));
      e.printStackTrace();
    }
    // Placed after the try so it runs both on success and after an exception.
    this.activity.loading = false;
  }
}
