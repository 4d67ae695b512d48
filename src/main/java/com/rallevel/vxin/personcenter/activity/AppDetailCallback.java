/*
 * Receives the result of an HTTP request made for an AppDetailActivity. A successful response body
 * goes to the activity's parseDetailResponse. A failure is logged under the activity's tag, and a
 * CallbackResult with code -8 is built.
 */
package com.rallevel.vxin.personcenter.activity;

import com.zentarel.api.util.http.HttpCallback;
import com.app.cache.model.CallbackResult;
import com.rallevel.vxin.log.LogManager;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

class AppDetailCallback extends HttpCallback {
	  final AppDetailActivity activity;
	  
	  AppDetailCallback(AppDetailActivity detailActivity)
	  {
	    super();
	    this.activity = detailActivity;
	  }
	  
	  @Override
	  public void onFailure(HttpException exception, String message)
	  {
	    LogManager.log(AppDetailActivity.CLASS_TAG, "http/xutils", "网络请求失败" + message);
	    CallbackResult callbackResult = new CallbackResult();
	    callbackResult.setResultCode(-8);
	    
	  }
	  
	  @Override
	  public void onSuccess(ResponseInfo responseInfo)
	  {
	    // The result is cast to String, so the request must have been made for a text body.
	    activity.parseDetailResponse((String)responseInfo.result);
	  }
	}
