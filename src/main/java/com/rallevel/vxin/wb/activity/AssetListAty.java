/*
 * Shows a paged, filterable list of assets for one asset type and reloads it when the type,
 * filters or page change. initView reads the intent extras, builds the list adapter and registers
 * a location listener. onStart starts location only on the first start. A pull-to-refresh with no
 * type yet goes through loadAssetPage, which posts the type list to onHandleMessage; that picks a
 * type, binds it and requests the first page. The refreshState flag keeps only one refresh or
 * load-more in flight until updateEmptyState resets it.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.pic.ProgressExecutor;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.commview.XListView.XListView;

import java.util.List;
import java.util.Map;

public class AssetListAty extends BaseAty implements XListView.IXListViewListener {
	private String key;
	String creatorMobile;
	private XListView listView;
	com.rallevel.vxin.wb.adapter.AssetListAdapter adapter;
	private View emptyView;
	private TextView emptyText;
	private LinearLayout filterMenuLayout;
	LocationClient locationClient;
	TextView currentLocationText;
	ImageView refreshImage;
	String locationString;

	String teamId;
	String projectId;

	/**
	 * 下拉返回类型 0： 刷新 1： 加载
	 */
	private int pageIndex = 1, pageSize = 10;
	/**
	 * -1 means idle; onRefresh sets statusNone and onLoadMore sets statusBusy, and both return at
	 * once while it is not -1.
	 */
	int refreshState = -1;

	private Map assetTypeMap;
	private List assetTypeList;
	String assetTypeId;
	/**
	 * statusNone is both the message code for asset-type data in onHandleMessage and the
	 * refresh-in-progress marker.
	 */
	private final int statusNone = 0, statusBusy = 1, statusDone = 0;
	private boolean isForSelect = false;
	private boolean isFirstStart = true;

	@Override
	public int getLayoutResId() {
		return R.layout.aty_asset_list;
	}

	@Override
	public void initData() {
	}

	@Override
	public void loadData() {
	}

	@Override
	public void releaseListeners() {

	}

	@Override
	public void releaseData() {

	}

	@SuppressWarnings("unchecked")
	@Override
	public void onHandleMessage(Message ms) {
		List resultList = (List) ms.obj;
		switch (ms.what) {
		case statusNone: // 资产类型数据
			if (resultList.size() == 0) {
				setTitleText("资产");
				updateEmptyState(null);
				break;
			}
			assetTypeList = resultList;
			// When an id came from the intent, the loop counts positions so the filter menu opens
			// on the matching type; for id "5" and types with ids "3","5", tmp ends at 1. If
			// nothing matches, no type is bound but assets are still requested.
			if (assetTypeId != null) { // 有选中项
				int tmp = 0;
				for (Object item : assetTypeList) {
					Map assetType = (Map) item;
					// In workbench mode (allSelected) types are keyed by f_id; otherwise by the
					// nested a_type map's id.
					String cId = allSelected ? assetType.get("f_id")
							.toString()
							: (String) ((Map) assetType.get("a_type"))
									.get("id");
					if (assetTypeId.equals(cId)) {
						showFilterMenu(resultList, tmp);
						bindAssetType(assetType);
						break;
					}
					tmp++;
				}
			} else {
				showFilterMenu(resultList, 0);
				bindAssetType((Map) assetTypeList.get(0));
			}
			requestAssets(true);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResultData(Map result, boolean isSelect) {
		bindAssetType(result);
		requestAssets(isSelect);
	}

	/**
	 * inPage chooses whether a blocking progress dialog is shown; pull-to-refresh and load-more
	 * pass false and pass a null dialog. The current filters, location and page are all sent with
	 * the request.
	 */
	private void requestAssets(boolean inPage) {
		ProgressExecutor.DefaultProgressDialog loadingDialog = inPage ? DialogFactory
				.showProgressDialog(mContext) : null;
		com.rallevel.vxin.wb.api.AssetApi.loadAssetList(mContext,
				AppConfig.getMobile(mContext), assetTypeId, teamId, projectId,
				sortKey, sortOrder, keyword, locationString, pageIndex, pageSize, new AssetListCallback(
						this), loadingDialog);
	}

	/**
	 * Fetches types from the server only when none are cached and not in workbench mode; otherwise
	 * the cached list is posted to the handler as if it had just arrived.
	 */
	void loadAssetPage(int msgWhat) {
		if (assetTypeList == null || assetTypeList.size() <= 0) {
			if (!allSelected) {
				com.rallevel.vxin.wb.api.AssetApi.loadAssetProTypes(
						mContext, projectId, teamId,
						new AssetTypeCallback(this, msgWhat));
				return;
			}
		}
		Message result = Message.obtain();
		result.what = msgWhat;
		result.obj = assetTypeList;
		handler.sendMessage(result);
	}

	/**
	 * Resets the filters and empties the adapter before the new type's results arrive, so rows and
	 * conditions from the previous type do not remain.
	 */
	private synchronized void bindAssetType(Map assetType) {
		assetTypeMap = assetType;
		String assetName;
		if (allSelected) {
			assetTypeId = assetTypeMap.get("f_id").toString();
			assetName = assetTypeMap.get("f_name").toString();
		} else {
			assetTypeId = (String) ((Map) assetTypeMap.get("a_type")).get("id");
			assetName = (String) ((Map) assetTypeMap.get("a_type")).get("name");
		}
		setTitleText(assetName);

		clearFilter();
		adapter.clear();

		// The filter window is built once, from the first type in the list, and reused for later
		// type changes.
		if (filterWindow == null) {
			filterWindow = buildFilterWindow((Map) assetTypeList.get(0));
		}
		hasFilter = condUtils.initCond(this, assetTypeMap, sortTitleView, queryEdit, filterBlockLayout, sortGrid, sortContentLayout);
		if (hasFilter) {
			filterMenuLayout.setVisibility(View.VISIBLE);
		} else {
			filterMenuLayout.setVisibility(View.GONE);
		}
	}

	private void refreshFirstPage(boolean showProgressDialog) {
		pageIndex = 1;
		requestAssets(showProgressDialog);
	}

	/**
	 * The emptyView tag records whether the empty header is already attached, so it is never added
	 * twice; when the list has rows the header is removed.
	 */
	final synchronized void updateEmptyState(String msg) {
		refreshState = -1;
		listView.stopRefresh();
		listView.stopLoadMore();
		if (adapter.getCount() == 0
				&& (emptyView.getTag() == null || !(Boolean) emptyView
						.getTag())) {
			if (msg != null) {
				emptyText.setText(msg);
			} else {
				emptyText.setText(getResources().getString(
						R.string.xlv_nodata));
			}
			listView.addHeaderView(emptyView);
			emptyView.setTag(true);
		} else if (adapter.getCount() > 0) {
			listView.removeHeaderView(emptyView);
			emptyView.setTag(false);
		}
	}

	/** 获取当前位置信息 **/
	/* 增加位置变化监听回调函数 */
	public AssetLocationListener locationListener;

	// 配置定位参数
	private void configureLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 精确度
		option.setCoorType("bd09ll"); // 地址坐标系
		// With a 1000 ms scan span the client keeps reporting positions every second once started,
		// not just once.
		option.setScanSpan(1000); // 定位的位置刷新时间
		option.setIsNeedAddress(true); // 返回地址信息。
		locationClient.setLocOption(option);
	}

	private void clearFilter() {
		condUtils.sortOrders.clear();
		condUtils.selectedConds.clear();
		keyword = "";
		sortKey = "";
		sortOrder = "";
		// queryEdit may still be null before the filter window has been built.
		if (queryEdit != null) {
			queryEdit.setText("");
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void initView() {
		super.initView();
		isFirstStart = true;

		key = getIntent().getStringExtra("key");
		projectId = getIntent().getStringExtra("projectId");
		teamId = getIntent().getStringExtra("teamId");
		creatorMobile = getIntent().getStringExtra("creatormobile");
		isForSelect = getIntent().getBooleanExtra("isForSelect", false);
		// A type id and a type list passed in the intent let loadAssetPage skip the network fetch.
		assetTypeId = getIntent().getStringExtra("assetTypeId");
		assetTypeList = (List) getIntent().getSerializableExtra(
				"assetTypeList");
		useTypeName = true;
		// This flag switches every type lookup between the f_id/f_name keys and the a_type map.
		allSelected = getIntent()
				.getBooleanExtra("isAssetMenuFromWorkbench", false);

		filterMenuLayout = (LinearLayout) findViewById(R.id.ll_filter_image_menu);

		// 空列表提示信息
		emptyView = LayoutInflater.from(mContext).inflate(
				R.layout.lv_empty_view, null);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_text);

		currentLocationText = (TextView) findViewById(R.id.tv_current_location);
		refreshImage = (ImageView) findViewById(R.id.iv_refresh);

		filterMenuLayout.setOnClickListener(this);
		refreshImage.setOnClickListener(this);

		adapter = new com.rallevel.vxin.wb.adapter.AssetListAdapter(
				this, isForSelect, key);

		listView = (XListView) findViewById(R.id.xlv_data);
		listView.setXListViewListener(this);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// 自动获取位置信息
		locationClient = new LocationClient(getApplicationContext());
		locationListener = new AssetLocationListener(this);
		locationClient.registerLocationListener(locationListener);

		configureLocation();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.ll_filter_image_menu:
			if (filterWindow == null) {
				return;
			}
			if (!filterWindow.isShowing()) {
				filterWindow.showAsDropDown(findViewById(R.id.rl_title));
			} else {
				filterWindow.dismiss();
			}
			break;

		case R.id.iv_refresh:
			// 重新定位
			Animation refreshAnim = AnimationUtils.loadAnimation(this,
					R.anim.anim_refresh);
			refreshAnim.setInterpolator(new LinearInterpolator());
			refreshImage.startAnimation(refreshAnim);
			locationClient.start();
			break;
		// Rebuilds the condition views for the current type without requesting new data.
		case R.id.tv_reset: // 重置过滤
			clearFilter();
			filterBlockLayout.removeAllViews();
			condUtils.initCond(this, assetTypeMap, sortTitleView, queryEdit, filterBlockLayout, sortGrid, sortContentLayout);
			break;
		case R.id.tv_submit: // 执行查询, 查询前保存已经选择的所有过滤条件
			filterWindow.dismiss();
			// buildQueryParams returns keyword, sort key and sort order at indexes 0, 1 and 2; the
			// query then restarts at page 1.
			List fids = condUtils.buildQueryParams(mContext, queryEdit);
			keyword = (String) fids.get(0);
			sortKey = (String) fids.get(1);
			sortOrder = (String) fids.get(2);
			refreshFirstPage(true);
			break;
		}
	}

	@Override
	public void onRefresh() {
		if (refreshState != -1) {
			return;
		}
		refreshState = statusNone;
		pageIndex = 1;
		// No location yet means the location listener has to run first; with a location but no
		// type, the type list is loaded before any assets.
		if (locationString == null) {
			locationClient.start();
		} else if (assetTypeId == null) {
			loadAssetPage(statusNone);
		} else {
			requestAssets(false);
		}
	}

	@Override
	public void onLoadMore() {
		if (refreshState != -1) {
			return;
		}
		refreshState = statusBusy;
		// The page advances before the request, so after page 1 the next call asks for page 2 of
		// 10 items.
		pageIndex++;
		requestAssets(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location is started only on the first start, not each time the activity returns to the
		// foreground.
		if (isFirstStart) {
			isFirstStart = false;
			locationClient.start();
		}
	}

	AdapterView.OnItemClickListener itemClickListener = new AssetItemClickListener2(
			this);

}
