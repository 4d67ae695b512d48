/*
 * Shows a pull-to-refresh list of posts for one group, filtered by an asset type the user picks
 * from a horizontal menu, and starts the flows for adding new posts. initView reads the intent
 * extras and calls loadData, which either reuses the cached asset types or requests them from
 * AssetApi. When the type list reaches onHandleMessage, the first type is selected, the filter
 * menu is built and the posts are fetched. Refresh, load-more and the local query all write
 * groupId and assetTypeId into the shared requestParams map before their task runs. Creating a
 * post is a chain of result requests: the asset picker (8), then a release screen (2), whose OK
 * result fetches the posts again.
 */
package com.rallevel.vxin.wb.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.common.view.LoadingTask;
import com.rallevel.vxin.common.view.MyGridView;
import com.rallevel.vxin.dynamic.activity.BaseListActivity;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhoto;
import com.rallevel.vxin.dynamic.activity.DynamicReleasePhrase;
import com.rallevel.vxin.dynamic.bean.PostData;
import com.rallevel.vxin.dynamic.comment.CommentWindow;
import com.rallevel.vxin.message.ui.VideoActivity;
import com.rallevel.vxin.utils.AppConfig;
import com.callarix.message.utils.BitmapHelp;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.NetUtil;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;
import com.rallevel.vxin.utils.commview.XListView.XListView;
import com.rallevel.vxin.utils.commview.XListView.XListView.IXListViewListener;
import com.rallevel.vxin.wb.api.AssetApi;
import com.rallevel.vxin.wb.db.AssetDynamicTable;
import com.google.gson.internal.LinkedTreeMap;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicByAssetTypeAty extends BaseListActivity implements IXListViewListener{
	private ImageView addImageView;
	private LinearLayout addLayout;
	PopupWindow addPopup;
	private String assetTypeId;
	String groupId;

	private Map assetTypeInfo;
	private View emptyView;
	private TextView emptyText;
	boolean isFirstLoad = true;
	private final String typeDataA = "1";
	private final String typeDataB = "2";
	private final int pageSize = 20;
	/**
	 * Set by onLoadMore so a second pull cannot start another load while one is running; the
	 * offline path in loadMoreData sets it back to false.
	 */
	boolean isLoadingMore = false;
	List dataList = new ArrayList();
	com.rallevel.vxin.wb.adapter.DynamicAdapter2 adapter;
	// some data for posting
	int contentType = -1;
	/**
	 * Passed unchanged as the "toType" and "sort" extras to the release screens in
	 * onActivityResult; contentType is passed the same way.
	 */
	int toType = 6;
	int sortType = 1;
	// used for set asset image
	public BitmapUtils bitmapUtils;
	private BitmapDisplayConfig displayConfig = null;
	/**
	 * Shared by fetchData, loadMoreData and loadLocalPosts, which each put the current groupId and
	 * assetTypeId into it before their query runs.
	 */
	Map requestParams = new HashMap();
	private Map extraParams = null;
	// request code for selecting an asset
	private final int assetRequestCode = 8;
	String projectId;
	/**
	 * Which release option was tapped in the add popup (phrase, photo or video), kept so the asset
	 * picker's result can open the matching screen; -1 means none was chosen.
	 */
	private int releaseType = -1;
	private final int releaseTypePhrase = 0;
	private final int releaseTypePhoto = 1;
	private final int releaseTypeVideo = 2;
	
	/**
	 * Asset types from the first successful load, kept so that later calls to loadData can post
	 * them to the handler without calling the network again.
	 */
	private List cachedList = new ArrayList();
	/**
	 * whatList equals 0, the only case that onHandleMessage handles.
	 */
	private final int whatList = 0;
	private final int whatMore = 1;

	@Override
	public int getLayoutResId() {
		
		return R.layout.activity_assetdy_assettype;
	}
	
	/**
	 * Receives the local post lists from sendListMessage and is also passed to
	 * VideoActivity.launch for the video release flow.
	 */
	@SuppressLint("HandlerLeak") Handler listHandler = new DynamicByAssetTypeHandler(this);
	
	/**
	 * Wraps a post list in a Message whose what is whatList (a first page) or whatMore (a further
	 * page) and posts it to listHandler.
	 */
	synchronized void sendListMessage(int what, List list) {
		Message msg = new Message();
		Bundle bundle = new Bundle();
		if (what == whatList) {
			msg.what = whatList;
			msg.obj = list;
		} else if (what == whatMore) {
			msg.what = whatMore;
			msg.obj = list;
		}
		listHandler.sendMessage(msg);
	}
	
	/**
	 * The map must hold an "a_type" map with "id" and "name" entries; a missing "a_type" causes a
	 * NullPointerException. The id becomes the filter for every later request, and the name
	 * becomes the screen title.
	 */
	void setAssetType(Map assetTypeInfo) {
		this.assetTypeInfo = assetTypeInfo;
		assetTypeId = (String) ((Map) this.assetTypeInfo.get("a_type")).get("id");
		setTitleText((String) ((Map) this.assetTypeInfo.get("a_type")).get("name"));
	}
	
	/**
	 * Without a network connection it stops the refresh animation and shows the failure text in
	 * the empty header instead of running a request.
	 */
	void fetchData(boolean isFirst) {
		boolean netEnabled = NetUtil.isNetEnabled(mContext);
		if (!netEnabled) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
			((XListView) listView).stopRefresh();
			showEmptyView(getResources().getString(R.string.xlv_data_fail));
			return;
		}

		// Both keys are written again on every call because a choice in the filter menu can change
		// assetTypeId between requests.
		requestParams.put("groupId", groupId);
		this.requestParams.put("assetTypeId", assetTypeId);

		LoadingTask task = new DynamicLoader(this, mContext);
		// isFirst is true for the initial load and after a new post; a pull-to-refresh passes
		// false, so the list's own animation shows progress instead.
		task.setShowLoading(isFirst);
		task.execute();
	}

	/**
	 * Reads up to pageSize (20) of the latest stored posts for assetId from the local table, with
	 * the same filters as the server requests, and hands them to listHandler as a first page.
	 */
	final void loadLocalPosts() {
		requestParams.put("groupId", groupId);
		requestParams.put("assetTypeId", assetTypeId);
		sendListMessage(whatList, AssetDynamicTable.getInstance(mContext).queryLatestPosts(assetId, pageSize, requestParams));
	}
	
	@Override
	public void onHandleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			List assetTypes = (List) msg.obj;
		
			// An empty type list leaves a generic title and the no-data empty header in place, and
			// nothing is fetched.
			if (assetTypes.size() == 0) {
				setTitleText("资产动态");
				showEmptyView(null);
				break;
			}
			cachedList = assetTypes;
			// 如果assetTypeId为空，先获取到资产类型进行加载
			if (assetTypeId == null) {
				showFilterMenu(assetTypes);
				// The first type is selected so that it matches the menu, which marks index 0 as
				// selected in showFilterMenu.
				setAssetType((LinkedTreeMap) cachedList.get(0));
				fetchData(true);
			}
			break;
		}
	}
	
	@Override
	public void openDetail(String postId, int position) {
		Intent toAssetDynamicDetail = new Intent(mContext, AssetDynamicDetailCommentAty.class);
		toAssetDynamicDetail.putExtra("postId", postId);
		toAssetDynamicDetail.putExtra("assetId", this.assetId);
		toAssetDynamicDetail.putExtra("gCreator", this.creatorMobile);
		toAssetDynamicDetail.putExtra("position", position);
		toAssetDynamicDetail.putExtra("dy_type", this.dynamicType);
		startActivityForResult(toAssetDynamicDetail, 5);
		
	}
	
	/**
	 * Delivers the asset types as a message with the given what: at once from cachedList when it
	 * is not empty, otherwise through AssetTypesCallback after AssetApi loads them for projectId.
	 */
	private void loadData(int what) {
		if (cachedList.size() > 0) {
			Message msg = Message.obtain();
			msg.what = what;
			msg.obj = cachedList;
			handler.sendMessage(msg);
		} else {
			com.rallevel.vxin.wb.api.AssetApi.loadAssetProTypes(mContext, projectId, null, new AssetTypesCallback(this, what));
		}
		
	}
	
	protected HorizontalScrollView filterMenuScroll;
	protected MyGridView filterGrid;
	protected ImageView slideLeftView;
	protected ImageView slideRightView;
	protected View funMenuView;
	
	protected void showFilterMenu(List assetTypes) {
		// With zero or one type there is nothing to choose, so the menu stays as it is in the
		// layout.
		if (assetTypes == null || assetTypes.size() == 0 || assetTypes.size() == 1)
			return;
		
		funMenuView.setVisibility(View.VISIBLE);
		
		final int maxColumn = 3;
		int sizeOfMap = assetTypes.size();
		// At most three columns fit the screen; for example, five types give column = 3, and two
		// types give column = 2.
		int column = sizeOfMap < maxColumn ? sizeOfMap : maxColumn;
		
		final int slidViewWidth = DensityUtil.getwidth(mContext);
		final int horizontalSpacing = 0;
		// On a 1080 px wide screen with five types, columnWidth = 1080 / 3 = 360, so the grid is
		// set to 360 * 5 = 1800 px in a single row of five columns, which the HorizontalScrollView
		// scrolls.
		int columnWidth = (slidViewWidth - (column - 1) * horizontalSpacing) / column;
		ViewGroup.LayoutParams layoutParams = filterGrid.getLayoutParams();
        layoutParams.width = (columnWidth) * sizeOfMap;
        filterGrid.setLayoutParams(layoutParams);
        
        filterGrid.setColumnWidth(columnWidth);
        filterGrid.setHorizontalSpacing(horizontalSpacing);
        filterGrid.setStretchMode(GridView.NO_STRETCH);
        filterGrid.setNumColumns(sizeOfMap);
		AssetFilterMenuAdapter adapter = new AssetFilterMenuAdapter(this);
		filterGrid.setAdapter(adapter);
		adapter.setDataAndSelect(assetTypes, 0);
		filterGrid.setOnItemClickListener(new AssetFilterItemClickListener(this, adapter));
		
		// When every type fits on screen (for example, two types at 540 px each), no scrolling is
		// possible, so both arrows are hidden.
		if (sizeOfMap <= column) {
			slideLeftView.setVisibility(View.GONE);
			slideRightView.setVisibility(View.GONE);
			return;
		}
		
		slideLeftView.setVisibility(View.GONE);
		slideRightView.setVisibility(View.VISIBLE);
		
		// The menu starts scrolled to the left, so only the right arrow is shown;
		// ScrollTouchListener gets the column geometry to work with as the user scrolls.
		filterMenuScroll.setOnTouchListener(new ScrollTouchListener(this, columnWidth, sizeOfMap, column));
	}

	@Override
	public void onClickEvent(View v) {
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		switch (v.getId()) {
			
		case R.id.iv_add:
		 // The popup is built on the first tap and reused; a second tap on the icon closes it.
		 if (addPopup == null) {
			 addPopup = createAddPopup();
		}
			if (addPopup.isShowing()) {
				addPopup.dismiss();
			} else {

				addPopup.showAsDropDown(addLayout, -Utility.dip2px(10), -Utility.dip2px(4));

			}
			break;
		case R.id.ll_xie_duan_yu:
			if (addPopup != null) {
				addPopup.dismiss();
			}

			// Each post needs an asset of the selected type, so the picker is not opened until a
			// type is set.
			if (TextUtils.isEmpty(assetTypeId)) {
				showShortToast("请选择资产类型");
				return;
			}
			// The choice is stored because the picker's result arrives later in onActivityResult,
			// which uses it to open the phrase, photo or video screen.
			releaseType = releaseTypePhrase;
			Intent assetList = new Intent(mContext, AssetListAty.class);
			assetList.putExtra("isForSelect", true);
			assetList.putExtra("assetTypeId", assetTypeId);
			assetList.putExtra("projectId", projectId);
			startActivityForResult(assetList, assetRequestCode);
			break;
		case R.id.ll_shai_zhao_pian:
			if (addPopup != null) {
				addPopup.dismiss();
			}

			if (TextUtils.isEmpty(assetTypeId)) {
				showShortToast("请选择资产类型");
				return;
			}
			releaseType = releaseTypePhoto;
			Intent assetList2 = new Intent(mContext, AssetListAty.class);
			assetList2.putExtra("isForSelect", true);
			assetList2.putExtra("assetTypeId", assetTypeId);
			assetList2.putExtra("projectId", projectId);
			startActivityForResult(assetList2, assetRequestCode);
			break;
		case R.id.ll_chuan_shi_pin:
			if (addPopup != null) {
				addPopup.dismiss();
			}

			if (TextUtils.isEmpty(assetTypeId)) {
				showShortToast("请选择资产类型");
				return;
			}
			releaseType = releaseTypeVideo;
			Intent assetList3 = new Intent(mContext, AssetListAty.class);
			assetList3.putExtra("isForSelect", true);
			assetList3.putExtra("assetTypeId", assetTypeId);
			assetList3.putExtra("projectId", projectId);
			startActivityForResult(assetList3, assetRequestCode);
			break;
		// When the right menu popup is not showing, the asset types are loaded again with
		// whatMore.
		case R.id.ll_right_image_menu:
			if (rightMenuPopup != null && rightMenuPopup.isShowing()) {
				rightMenuPopup.dismiss();
			} else {
				loadData(whatMore);
			}
			break;
		default:
			// These two ids belong to the empty areas of the release popup, and tapping them
			// closes it.
			if (v.getId() == R.id.ll_nothing_view || v.getId() == R.id.ll_nothing_view2) {
				releasePopup.dismiss();
			}
			break;
		}
	}

	@Override
	public void initView() {
		// The extras projectId, groupId, creatormobile and dy_type come from the launching screen;
		// projectId limits the asset-type request and the asset picker.
		projectId = getIntent().getStringExtra("projectId");
		refreshIcon.setVisibility(View.VISIBLE);
		addLayout = (LinearLayout) findViewById(R.id.ll_add);
		addImageView = (ImageView) findViewById(R.id.iv_add);
		groupId = getIntent().getStringExtra("groupId");
		requestParams.put("groupId", groupId);
		creatorMobile = getIntent().getStringExtra("creatormobile");
		dynamicType = getIntent().getStringExtra("dy_type");
		addImageView.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.comment_list);
		((XListView) listView).setXListViewListener(this);
		((XListView) listView).setPullLoadEnable(true);
		((XListView) listView).setPullRefreshEnable(true);
		initBitmapConfig();
		initReleasePopup();
		filterMenuScroll = (HorizontalScrollView) findViewById(R.id.hsv_filter_menu);
		filterGrid = (MyGridView) findViewById(R.id.gv_filter_menu);
		slideLeftView = (ImageView) findViewById(R.id.iv_slid_left);
		slideRightView = (ImageView) findViewById(R.id.iv_slid_right);
		funMenuView = findViewById(R.id.in_fun_menu);
		// The empty view is inflated once and then added to or removed from the list as a header
		// by showEmptyView.
		emptyView = LayoutInflater.from(mContext).inflate(R.layout.lv_empty_view, null);
		emptyText = (TextView) emptyView.findViewById(R.id.tv_text);
		// Starts the chain: asset types, then the first type's posts.
		loadData(whatList);
	}

	public void initData() {
		
	}

	public void releaseData() {
		
	}

	/**
	 * Does nothing until the adapter exists. errorMessage is shown on a failed request; null means
	 * the server returned no posts.
	 */
	public void showEmptyView(String errorMessage) {
		if (adapter != null) {
			// 数据为空
			if (adapter.getCount() == 0
					&& (emptyView.getTag() == null || (emptyView.getTag() != null && !(Boolean) emptyView.getTag()))) {

				if (errorMessage != null) { // 请求服务器失败
					emptyText.setText(errorMessage);
				} else {
					// 加载到服务器的数据为空
					emptyText.setText(getResources().getString(R.string.xlv_nodata));
				}

				listView.addHeaderView(emptyView);
				emptyView.setTag(true);
			} else if (adapter.getCount() > 0) {
				listView.removeHeaderView(emptyView);
				emptyView.setTag(false);
			}
		}
		
	}

	private PopupWindow releasePopup;
	private PopupWindow rightMenuPopup;

	public void releaseListeners() {
		
	}
	
	public void loadData() {
		
	}

	int pendingCount;

	@Override
	public void onLoadMore() {
		if (!isLoadingMore) {
			isLoadingMore = true;
			loadMoreData();
		}
	}

	/**
	 * Puts the current filters into requestParams and runs DynamicLoadMoreTask; when offline it
	 * stops the list's load-more footer and clears isLoadingMore.
	 */
	public void loadMoreData() {
		boolean netEnabled = NetUtil.isNetEnabled(mContext);
		if (!netEnabled) {
			ToastUtils.toastShort(mContext, mContext.getString(R.string.no_network));
			isLoadingMore = false;
			((XListView) listView).stopLoadMore();
			
			return;
		}
		requestParams.put("assetTypeId", assetTypeId);
		requestParams.put("groupId", groupId);
		new DynamicLoadMoreTask(this).execute();
	}

	private void initBitmapConfig() {
		bitmapUtils = BitmapHelp.getBitmapUtils(mContext);
		// 设置显示的配置
		displayConfig = new BitmapDisplayConfig();
		// RGB_565 stores each pixel in two bytes instead of four, and the maximum size limits
		// decoding to screen dimensions.
		displayConfig.setBitmapConfig(Bitmap.Config.RGB_565);// 设置图片颜色
		displayConfig.setBitmapMaxSize(BitmapCommonUtils.getScreenSize(mContext));// 最大图片大小
		displayConfig.setLoadingDrawable(mContext.getResources().getDrawable(R.drawable.asset_image_default_big));
		displayConfig.setLoadFailedDrawable(mContext.getResources().getDrawable(R.drawable.asset_image_default_big));
	}

	@Override
	public void onRefresh(){
		// If the asset types never loaded, a refresh retries that first step instead of asking for
		// posts without a type.
		if (assetTypeId == null) {
			((XListView) listView).stopRefresh();
			loadData(whatList);
		} else
		fetchData(false);
	}
	String assetId;
	String creatorMobile;
	public String dynamicType;

	private void initReleasePopup() {
		releasePopup = createReleasePopup();
	}

	/**
	 * The background area (rl_layout_addpop) closes the popup through DismissDialogListener; the
	 * three options go to onClickEvent.
	 */
	private PopupWindow createAddPopup() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dynamic_add_layout, null);
		View writeLayout = view.findViewById(R.id.ll_xie_duan_yu);
		View shaiZhaoPianLayout = view.findViewById(R.id.ll_shai_zhao_pian);
		View chuanShiPinLayout = view.findViewById(R.id.ll_chuan_shi_pin);
		View nothingPopLayout = view.findViewById(R.id.rl_layout_addpop);
		
		writeLayout.setOnClickListener(this);
		shaiZhaoPianLayout.setOnClickListener(this);
		chuanShiPinLayout.setOnClickListener(this);
		nothingPopLayout.setOnClickListener(new DismissDialogListener(this));

		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		// Set together with focusable and outside-touchable so that the window can be closed by
		// touching outside it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(view);

		popupWindow.setAnimationStyle(R.style.dynamicWindowAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}

	
	/**
	 * Unlike the add popup, its empty areas go to onClickEvent, whose default case closes
	 * releasePopup.
	 */
	public PopupWindow createReleasePopup() {
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.dynamic_release_layout, null);
		LinearLayout writeLayout = (LinearLayout) view.findViewById(R.id.ll_xie_duan_yu);
		LinearLayout shaiZhaoPianLayout = (LinearLayout) view.findViewById(R.id.ll_shai_zhao_pian);
		LinearLayout chuanShiPinLayout = (LinearLayout) view.findViewById(R.id.ll_chuan_shi_pin);
		LinearLayout nothingPopLayout = (LinearLayout) view.findViewById(R.id.ll_nothing_view);
		LinearLayout nothingHorizontalPop = (LinearLayout) view.findViewById(R.id.ll_nothing_view2);
		writeLayout.setOnClickListener(this);
		shaiZhaoPianLayout.setOnClickListener(this);
		chuanShiPinLayout.setOnClickListener(this);
		nothingPopLayout.setOnClickListener(this);
		nothingHorizontalPop.setOnClickListener(this);

		PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setContentView(view);

		popupWindow.setAnimationStyle(R.style.dynamicWindowAnimation);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		return popupWindow;
	}
	
	String selectedAssetId;
	String assetTitle;

	@SuppressLint("NewApi")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked first; the request code matters only for RESULT_OK and for
		// code 300.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			// Request 1 returns a picture list, which is passed to the shared CommentWindow.
			case 1:
				CommentWindow.getInstance(mContext).handleSelectResult(data.getStringArrayListExtra("pic_list"));
				break;
			// A release screen reported success, so the list is fetched again with the loading
			// dialog.
			case 2:
				fetchData(true);
				break;
			// The asset picker returns the chosen asset's id and title, which are forwarded to the
			// release screen for the stored releaseType.
			case assetRequestCode:
				selectedAssetId = data.getStringExtra("assetId");
				assetTitle = data.getStringExtra("assetTitle");
				Intent intent;
				if (releaseType == releaseTypePhrase) {
					intent = new Intent(mContext, DynamicReleasePhrase.class);
				} else if (releaseType == releaseTypePhoto) {
					intent = new Intent(mContext, DynamicReleasePhoto.class);
				} else if (releaseType == releaseTypeVideo) {
					// The video flow is started through VideoActivity and then returns early, so
					// the release extras below are never added for it.
					VideoActivity.launch(mContext, listHandler, null);
					return;
				} else {
					return;
				}
				
				// The selected asset id is passed under the key "postId".
				intent.putExtra("postId", selectedAssetId);
				intent.putExtra("contentType", contentType);
				intent.putExtra("toType", toType);
				intent.putExtra("sort", sortType);
				intent.putExtra("back_title", "返回");
				intent.putExtra("netAddress", AssetApi.baseUrl);
				intent.putExtra("assetTitle", assetTitle);

				String mobile = AppConfig.getMobile(mContext);
				String userName = AppConfig.getUserName(mContext);
				intent.putExtra("userName", formatUserName(mobile, userName, false));
				startActivityForResult(intent, 2);
				break;
			case 5:
				// The detail screen returns the row position and an action; "del" removes that
				// row, and "mod" reloads the post from the local table by its id and replaces the
				// row.
				int tempPosition = data.getIntExtra("position", -1);
				String action = data.getStringExtra("action");
				if (tempPosition > -1) {
					if ("del".equals(action)) {
						adapter.getItems().remove(tempPosition);
						adapter.notifyDataSetChanged();
						
					} else if ("mod".equals(action)) {
						String postId = ((PostData) adapter.getItems().get(tempPosition)).getPostId();
						PostData pd = AssetDynamicTable.getInstance(mContext).getByPostId(postId);
						adapter.getItems().set(tempPosition, pd);
						adapter.notifyDataSetChanged();
					}
					// Adds or removes the empty header, because the row count may have dropped to
					// zero or changed.
					showEmptyView(null);

				}

				break;
			}
			break;
		// Code 1000 closes this screen as well.
		case 1000:
			this.finish();
			break;
			
		// Code 300 on request 100 is passed to the caller as 200 before closing.
		case 300:
			if (requestCode == 100) {
				setResult(200);
				finish();
			}
			break;
		// Code 200 from a child screen is passed on to the caller as RESULT_OK.
		case 200:
			setResult(Activity.RESULT_OK);
			this.finish();
			break;
		
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
