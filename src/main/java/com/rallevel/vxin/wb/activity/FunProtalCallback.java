/*
 * Receives the server's function list for the asset screen, appends the typed entries to the
 * activity's commentList, and rebinds the method grid. Network errors are ignored. An exception
 * during parsing is logged, and any entries already appended stay in place without a rebind.
 */
package com.rallevel.vxin.wb.activity;

import com.android.volley.VolleyError;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.utils.StringUtil;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.google.gson.internal.LinkedTreeMap;

import java.util.Iterator;
import java.util.List;

class FunProtalCallback
  implements HttpCallback
{
  final AssetInfoAty activity;
  
  FunProtalCallback(AssetInfoAty activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onError(VolleyError error) {}
  
  @Override
  public void onSuccess(String response)
  {
    try
    {
      List funList = ResponseParser.parseRespList(this.activity.mContext, response);
      if (funList != null)
      {
        Iterator iterator = funList.iterator();
        while (iterator.hasNext())
        {
          LinkedTreeMap fun = (LinkedTreeMap)iterator.next();
          // Entries without f_type are skipped. Kept ones are copied with the server's name field
          // as f_name and marked isFunProtal.
          if (fun.get("f_type") != null)
          {
            LinkedTreeMap funItem = new LinkedTreeMap();
            funItem.put("f_name", fun.get("name"));
            funItem.put("f_id", fun.get("f_id"));
            funItem.put("f_type", fun.get("f_type"));
            funItem.put("isFunProtal", Boolean.valueOf(true));
            this.activity.commentList.add(funItem);
          }
        }
      }
      // Runs even when the parsed list is null, so the grid is then rebound with the entries
      // already present.
      this.activity.bindMethodGrid(this.activity.commentList);
    }
    catch (Exception e)
    {
      LogManager.log("WorkbeachApi.loadAseetFunProtal error", "wb", StringUtil.getExpDetailMsg(e));
    }
  }
}
