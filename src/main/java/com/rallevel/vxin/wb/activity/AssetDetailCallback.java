/*
 * Handles the response of the asset-detail HTTP request for AssetInfoAty. The body is parsed into
 * owner.detailMap, and FlowFormManager then builds the form into the owner's title, basic and
 * extend views. When a form is built, the no-data text is hidden and the scroll content is shown.
 * A network error, a false build result or any thrown exception puts the failure message into the
 * no-data text instead.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.android.volley.VolleyError;
import com.rallevel.vxin.callback.HttpCallback;
import com.rallevel.vxin.log.LogManager;
import com.rallevel.vxin.wb.api.ResponseParser;
import com.rallevel.vxin.wb.form.FlowFormManager;

class AssetDetailCallback implements HttpCallback{
	final AssetInfoDetailAty owner;

	AssetDetailCallback(AssetInfoDetailAty activity){
		owner = activity;
	}
	
	@Override
	public void onError(VolleyError error) {
		LogManager.log("WorkbeachApi.getAssetDetail", "wb", error.getMessage());
		owner.noDataText.setText("数据加载失败!");
	}

	@Override
	public void onSuccess(String resp) {
		// 处理响应结果
		try {
			// 解析JSON
			owner.detailMap  = ResponseParser.parseRespBean(owner.mContext, resp);
			// A null parse result returns quietly and leaves the no-data text and the content view
			// as they were.
			if (owner.detailMap == null){
				return;
			}
			// buildForm reports success as a boolean. Only a true result swaps the placeholder for
			// the content.
			boolean r = FlowFormManager.create().buildForm(owner, owner.detailMap, owner.titleView , null, owner.basicBlock, owner.extendBlock, null, false);
			if (r) {
				owner.noDataText.setVisibility(View.GONE);
				owner.contentScroll.setVisibility(View.VISIBLE);
			} else {
				owner.noDataText.setText("数据加载失败!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			LogManager.log("WorkbeachApi.getAssetDetail", "wb", e.getMessage());
			owner.noDataText.setText("数据加载失败!");
		} 
	}
	
}
