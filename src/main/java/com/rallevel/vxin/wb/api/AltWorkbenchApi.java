/*
 * Lazily created BaseApi singleton that posts to AssetApi.baseUrl plus the method name and stores
 * synced posts in ProjectDynamicDao; getTag supplies the class name for log lines.
 */
package com.rallevel.vxin.wb.api;

import android.content.Context;

import com.rallevel.vxin.wb.db.DynamicDao;
import com.rallevel.vxin.wb.db.ProjectDynamicDao;

public class AltWorkbenchApi
  extends BaseApi
{
  public static AltWorkbenchApi instance;
  
  /**
   * Synchronized so that concurrent first calls share one instance.
   */
  public static synchronized AltWorkbenchApi getInstance()
  {
    if (instance == null) {
      instance = new AltWorkbenchApi();
    }
    return instance;
  }
  
  @Override
  public DynamicDao getCache(Context context)
  {
    return ProjectDynamicDao.getInstance(context);
  }
  
  @Override
  public String buildUrl(String method)
  {
    return AssetApi.baseUrl + method;
  }
  
  @Override
  public String getTag()
  {
    return AltWorkbenchApi.class.getCanonicalName();
  }
}
