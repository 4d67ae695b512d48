/*
 * Shows the detail of one data record of a function, identified by the "fId" and "dId" extras, and
 * offers a button that hands the record to DealFlowAty. loadData picks the request from the
 * "fType" extra: "2" loads the flow detail and "1" the plain function detail. Each request gets
 * its own callback object, built on this activity. The package-visible fields (the blocks,
 * noDataText, contentScroll, dataMap, currentDealer and formManager) are left open to those
 * callbacks.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.form.FlowFormManager;
import com.google.gson.internal.LinkedTreeMap;

public class FunDataDetailAty extends BaseActivity {
	private String funId;
	private String dataId;
	String funType;
	LinkedTreeMap dataMap;
	LinearLayout basicBlock;
	LinearLayout extendBlock;
	TextView noDataText;
	ScrollView contentScroll;
	/**
	 * Sent to DealFlowAty as the "currentDealer" extra; empty until it is set.
	 */
	String currentDealer = "";
	FlowFormManager formManager = FlowFormManager.create();

	@Override
	public int getLayoutResId() {
		return R.layout.aty_fundata_detail;
	}

	@Override
	public void onHandleMessage(Message msg) {
	}

	@Override
	public void initView() {
		funId = getIntent().getStringExtra("fId");
		dataId = getIntent().getStringExtra("dId");
		funType = getIntent().getStringExtra("fType");

		backTextView.setText("返回");
		rightImageMenuLayout.setVisibility(View.GONE);
		// Both right menus start hidden. The text button still gets its "处理" label and click
		// listener here, so it works as soon as it is made visible.
		rightTextMenuLayout.setVisibility(View.GONE);

		titleView.setText("详细");
		rightTextView.setText("处理");
		rightTextMenuLayout.setOnClickListener(this);

		basicBlock = (LinearLayout) findViewById(R.id.ll_basic_block);
		extendBlock = (LinearLayout) findViewById(R.id.ll_extend_block);
		contentScroll = (ScrollView) findViewById(R.id.sv_content);
		noDataText = (TextView) findViewById(R.id.tv_nodata);
		// Loading text set before any request is sent.
		noDataText.setText("数据加载中...");
	}


	@Override
	public void initData() {

	}

	public void initListener() {
	}

	@Override
	public void releaseListeners() {
	}

	@Override
	public void releaseData() {
	}

	public void loadData() {
		// Requests go out only when AssetApi.checkNetEnabled returns false, and the progress
		// dialog is shown before either request.
		if (!AssetApi.checkNetEnabled(mContext)) {
			DialogFactory.showProgressDialog(mContext);
			if (funType.equals("2")) {
				loadFlowDetail();
			} else if (funType.equals("1")) {
				loadFunDetail();
			}
		}
	}

	private void loadFunDetail() {
		AssetApi.loadFunDetail(mContext, funId, dataId, new FunDataDetailCallback(this));
	}

	private void loadFlowDetail() {
		AssetApi.loadFunFlowDetail(mContext, funId, dataId, new FunDataDetailLoadCallback(this));
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.ll_right_text_menu:
			Intent mIntent = new Intent(mContext, DealFlowAty.class);
			mIntent.putExtra("fId", funId);
			mIntent.putExtra("dId", dataId);
			mIntent.putExtra("currentDealer", currentDealer);
			startActivity(mIntent);
			// This detail screen closes once DealFlowAty starts, so going back from there skips
			// it.
			finish();
			break;
		}
	}

}
