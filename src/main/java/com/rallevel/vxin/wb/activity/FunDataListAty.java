/*
 * Lists the data records of one function page by page in an XListView, with pull to refresh, load
 * more, a filter popup and an add button. onResultData binds a function map (initView passes the
 * first entry of the "funs" extra), resets the filter state, rebuilds the filter conditions and
 * reloads page 1. loadFunData works out the request's type and typeId from the asset extras or
 * from the function map and keeps them, so the add button passes the same values to AddFunDataAty.
 * The page, maxPage and loading fields coordinate paging between loadFunData, onLoadMore and
 * onRefresh. A broadcast receiver registered in loadData is unregistered in releaseListeners.
 */
package com.rallevel.vxin.wb.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.wb.adapter.FunDataAdapter;
import com.rallevel.vxin.wb.api.AssetApi;

import java.util.List;
import java.util.Map;

/**
 * Needed because initView inflates the empty view with a null parent.
 */
@SuppressLint("InflateParams")
public class FunDataListAty extends BaseAty implements XListView.IXListViewListener {
	FunDataAdapter listAdapter;
	private XListView listView;
	private LinearLayout filterMenu;
	private String pId;
	private String assetId;
	private String assetClassify;
	private String type = "";
	private String typeId = "";
	private boolean showFilter = true;
	private List funList;
	private RefreshDataReceiver refreshReceiver;
	private View emptyView;
	private TextView emptyText;
	String menuId;
	Map funMap;
	int page = 1;
	private int pageSize = 5;
	/**
	 * page counts from 1. maxPage starts at 0, so onLoadMore reports that everything is loaded
	 * until maxPage is raised.
	 */
	int maxPage = 0;
	/**
	 * Set true by loadFunData; while it is true, onLoadMore and onRefresh send no new request.
	 */
	boolean loading = false;

	private AdapterView.OnItemClickListener itemClickListener = new FunDataListItemClickListener(this);

	@Override
	public int getLayoutResId() {
		return R.layout.aty_fundata_list;
	}

	@Override
	public void onHandleMessage(Message msg) {
	}

	@Override
	protected synchronized void onResultData(Map funMap, boolean isref) {
		this.funMap = funMap;
		listAdapter.setType(this.funMap.get("f_type").toString());
		resetFilter();
		listAdapter.clear();
		titleView.setText(this.funMap.get("f_name").toString());
		// The filter popup is built only for the first function bound; later calls keep it and
		// refresh only the conditions below.
		if (filterWindow == null) {
			filterWindow = buildFilterWindow(this.funMap);
		}
		hasFilter = condUtils.initCond(this, this.funMap, sortTitleView, queryEdit, filterBlockLayout, sortGrid, sortContentLayout);
		if (hasFilter) {
			filterMenu.setVisibility(View.VISIBLE);
		} else {
			filterMenu.setVisibility(View.GONE);
		}
		// The first page loads only when AssetApi.checkNetEnabled returns false; otherwise the
		// list stays empty and shows the failure text.
		if (!AssetApi.checkNetEnabled(mContext)) {
			// Loads from the first page for the newly bound function.
			reloadFirstPage(isref);
		} else {
			listAdapter.clear();
			updateEmptyView(getResources().getString(R.string.xlv_data_fail));
		}
	}

	private void loadFunData(int page, int pageSize, boolean isShowProgress) {
		loading = true;
		// without an asset the data type comes from the function itself
		if (assetId.equals("") && assetClassify.equals("")) {
			Object assetTypeId = funMap.get("asset_type_id");
			// A missing or empty asset_type_id falls back to the menu id with type "1". Otherwise
			// the id is used, again falling back to the menu id if its string form is empty, and
			// the type is copied from the map. For example, asset_type_id "7" with type "3" gives
			// typeId "7" and type "3".
			if (assetTypeId == null || assetTypeId.equals("")) {
				typeId = menuId;
				type = "1";
			} else {
				typeId = assetTypeId.toString();
				if (TextUtils.isEmpty(typeId)) {
					typeId = menuId;
				}
				type = funMap.get("type").toString();
			}
		} else {
			// When either asset extra is set, the classification becomes the type id under type
			// "2".
			type = "2";
			typeId = assetClassify;
		}
		listAdapter.setSourceName(typeId);

		ProgressExecutor.DefaultProgressDialog dialog = null;
		// Paging and pull refresh pass false here; the submit button passes true.
		if (isShowProgress) {
			dialog = DialogFactory.showProgressDialog(mContext);
		}
		AssetApi.loadFunList(mContext, pId, funMap.get("f_id").toString(), type, typeId, assetId, keyword, sortKey, sortOrder, page,
				pageSize, new FunDataListResponseListener(this), dialog);
	}

	void reloadFirstPage(boolean isShowProgress) {
		page = 1;
		loadFunData(page, pageSize, isShowProgress);
	}

	/**
	 * Adds the empty view as a list header only when the list has no items and the header is not
	 * already added. A list that is still empty with the header present keeps its earlier text,
	 * and a null msg shows the default no-data text.
	 */
	final synchronized void updateEmptyView(String msg) {
		// the tag tells whether the empty view is already added as header
		if (listAdapter.getCount() == 0
				&& ((emptyView.getTag() == null) || (Boolean) emptyView.getTag() == false)) {
			if (msg != null) {
				emptyText.setText(msg);
			} else {
				emptyText.setText(getResources().getString(R.string.xlv_nodata));
			}
			listView.addHeaderView(emptyView);
			emptyView.setTag(true);
		} else if (listAdapter.getCount() > 0) {
			listView.removeHeaderView(emptyView);
			emptyView.setTag(false);
		}
	}

	@Override
	public void initView() {
		super.initView();
		pId = getIntent().getStringExtra("pId");
		menuId = getIntent().getStringExtra("mId");
		assetId = getIntent().getStringExtra("assetId");
		assetClassify = getIntent().getStringExtra("assetClassify");
		funList = (List) getIntent().getSerializableExtra("funs");

		// Filtering in the adapter is turned off only when both asset extras are non-empty.
		if (!TextUtils.isEmpty(assetId) && !TextUtils.isEmpty(assetClassify)) {
			showFilter = false;
		}

		findViewById(R.id.ll_add_image_menu).setOnClickListener(this);

		filterMenu = (LinearLayout) findViewById(R.id.ll_filter_image_menu);
		filterMenu.setOnClickListener(this);

		listView = (XListView) findViewById(R.id.xlv_data);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listAdapter = new FunDataAdapter(this,showFilter,pId);
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(itemClickListener);
		emptyView = LayoutInflater.from(mContext).inflate(R.layout.lv_empty_view, null);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_text);

		// Without a non-empty "funs" list no function is bound, and funMap stays null.
		if (funList != null && funList.size() > 0) {
			showFilterMenu(funList, 0);
			onResultData((Map) funList.get(0), false);
		}

	}

	private void resetFilter() {
		// Clears both the stored conditions and the query text, so the next load uses no keyword
		// and no sort.
		condUtils.sortOrders.clear();
		condUtils.selectedConds.clear();
		keyword = "";
		sortKey = "";
		sortOrder = "";
		if (queryEdit != null) {
			queryEdit.setText("");
		}
	}

	@Override
	public void initData() {
	}

	@Override
	public void releaseData() {
	}

	@Override
	public void loadData() {
		refreshReceiver = new RefreshDataReceiver(FunDataListAty.this);
		IntentFilter mIntentFilter = new IntentFilter();
		mIntentFilter.addAction("ACTION_REFRESH_DATA");
		registerReceiver(refreshReceiver, mIntentFilter);
	}

	@Override
	public void releaseListeners() {
		// Unregisters only if loadData ran.
		if (refreshReceiver != null)
			unregisterReceiver(refreshReceiver);
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_add_image_menu:
			// type and typeId are the values set by the last loadFunData call, so they match the
			// list on screen.
			String fId = funMap.get("f_id").toString();
			if (!TextUtils.isEmpty(fId)) {
				Intent it = new Intent(mContext, AddFunDataAty.class);
				it.putExtra("pId", pId);
				it.putExtra("fId", fId);
				it.putExtra("type", type);
				it.putExtra("typeId", typeId);
				it.putExtra("assetId", assetId);
				it.putExtra("fType", funMap.get("f_type").toString());
				startActivity(it);
			} else {
				ToastUtils.show(mContext, "请求数据不完整.");
			}
			break;

		case R.id.ll_filter_image_menu:
			// Toggles the popup below the title bar.
			if (filterWindow != null)
				if (!filterWindow.isShowing()) {
					filterWindow.showAsDropDown(findViewById(R.id.rl_title));
				} else
					filterWindow.dismiss();
			break;

		case R.id.tv_reset:
			resetFilter();
			// The old condition views are removed before initCond lays them out again from funMap.
			filterBlockLayout.removeAllViews();
			condUtils.initCond(this, funMap, sortTitleView, queryEdit, filterBlockLayout, sortGrid, sortContentLayout);
			break;

		case R.id.tv_submit:
			List filterItemArray = condUtils.buildQueryParams(mContext, queryEdit);
			// buildQueryParams returns keys, values and types at indexes 0, 1 and 2.
			keyword = (String) filterItemArray.get(0);
			sortKey = (String) filterItemArray.get(1);
			sortOrder = (String) filterItemArray.get(2);
			filterWindow.dismiss();
			// A new filter always restarts at page 1 with a progress dialog.
			reloadFirstPage(true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onLoadMore() {
		if (!AssetApi.checkNetEnabled(mContext)) {
			// While a request runs the page stays as it is.
			if (loading) {
				listView.stopLoadMore();
				return;
			}
			// Example: with page 3 and maxPage 3, page becomes 4, which exceeds maxPage, so it is
			// set back to 3 and the all-loaded toast shows.
			page++;
			if (page > maxPage) {
				page--;
				ToastUtils.show(mContext, "已加载所有数据");
				listView.stopLoadMore();
				return;
			}
			loadFunData(page, pageSize, false);
			// The load-more footer stops as soon as the request is sent, not when the response
			// arrives.
			listView.stopLoadMore();
		}
	}

	@Override
	public void onRefresh() {
		// Uses the same network check and loading guard as onLoadMore; a refresh always restarts
		// at page 1 without a dialog.
		if (!AssetApi.checkNetEnabled(mContext)) {
			if (loading) {
				listView.stopRefresh();
				return;
			}
			reloadFirstPage(false);
			listView.stopRefresh();
		}
	}

}
