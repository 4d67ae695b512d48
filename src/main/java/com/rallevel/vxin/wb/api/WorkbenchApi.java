/*
 * Lazily created BaseApi singleton with the same URL scheme as AltWorkbenchApi, except that
 * syncPostList stores posts in AssetDynamicTable; deletePost and the index calls of the asset
 * screens go through it.
 */
package com.rallevel.vxin.wb.api;

import android.content.Context;

import com.rallevel.vxin.wb.db.AssetDynamicTable;
import com.rallevel.vxin.wb.db.DynamicDao;

public class WorkbenchApi
  extends BaseApi
{
  public static WorkbenchApi instance;
  
  public static synchronized WorkbenchApi getInstance()
  {
    if (instance == null) {
      instance = new WorkbenchApi();
    }
    return instance;
  }
  
  @Override
  public DynamicDao getCache(Context context)
  {
    return AssetDynamicTable.getInstance(context);
  }
  
  @Override
  public String buildUrl(String method)
  {
    return AssetApi.baseUrl + method;
  }
  
  @Override
  public String getTag()
  {
    return WorkbenchApi.class.getCanonicalName();
  }
}
