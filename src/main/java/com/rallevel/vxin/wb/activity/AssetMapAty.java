/*
 * Shows assets of one type on a map around a chosen or current point, with a slider for the search
 * radius and a list panel of the results. Each onStart opens a new location client; onLocated then
 * redraws the pin and either restarts location, loads asset types, or calls searchNearby. With no
 * type set, loadAssets posts the type list to onHandleMessage, which binds the first type and
 * searches. clearMarkers bumps requestSeq and searchNearby hands the current value to its
 * callback, so every request carries the sequence number that was current when it was issued. Map,
 * location client and bitmaps are released together in onDestroy.
 */
package com.rallevel.vxin.wb.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.DensityUtil;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.Utility;
import com.google.gson.internal.LinkedTreeMap;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class AssetMapAty extends BaseAty implements View.OnClickListener {
	private LinearLayout backLayout;
	private TextView titleText;
	// 组工程ID ,projectID
	private String groupId;
	String assetTypeId;

	Context context;

	private ImageView ruler;
	SeekBar radiusSeekBar;

	Overlay  nearbyMarker;
	/**
	 * Incremented by clearMarkers on each map clear and captured by searchNearby.
	 */
	int requestSeq;

	private String projectId;

	com.rallevel.vxin.wb.adapter.AssetMapAdapter listAdapter;
	private ListView assetListView;
	private LinearLayout mapListLayout, mapListBar;
	private TextView showListText, assetNumsText;

	/** MapView */
	MapView mapView;
	BaiduMap baiduMap;
	
			
	LocationClient locationClient;
	MyLocationConfiguration defaultLocationConfig, customLocationConfig;

	ImageButton goHereButton;
	LinearLayout assetInfoLayout;

	public MapLocationListener locationListener = new MapLocationListener(this);

	LatLng selectedLatLng;
	String locationString;	
	Overlay selectedMarker;
	boolean followLocation = true;
	/**
	 * Passed to the server as the search radius and used as the location accuracy in onLocated.
	 */
	int searchRadius = 1000;

	Bitmap iconBitmap = null;
	Bitmap iconBitmapBlue = null;

	LatLng nailLatLng;
	LatLng currentLatLng;
	int selectedIndex;

	private final int defaultMode = 0;
	BitmapDescriptor nailIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.map_nail);
	private BitmapDescriptor noPicIcon = BitmapDescriptorFactory
			.fromResource(R.drawable.no_pic);

	/**
	 * Holds whatever list onHandleMessage received; that code treats its first entry as an asset
	 * type.
	 */
	List assetList = new ArrayList(); // 请求到的资产列表
	List markerList = new LinkedList(); // marker列表

	private String filterParamA = "";
	private String filterParamB = "";
	private String filterParamC = "";

	/**
	 * 修改地图画面显示中心，和缩放级别
	 * 
	 * @param center
	 */
	void moveCamera(LatLng center) {
		MapStatus.Builder builder = new MapStatus.Builder();
		builder.target(center).zoom(16.0f);
		MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(builder
				.build());
		baiduMap.animateMapStatus(update);
	}

	@Override
	protected void onDestroy() {
		// Location stops before the map is destroyed, and the three icons are recycled afterwards.
		stopLocation();
		mapView.onDestroy();
		nailIcon.recycle();
		iconBitmap.recycle();
		iconBitmapBlue.recycle();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Runs on every start, so each return to the activity starts a new location fix.
		DialogFactory.showLoadingDialog(context, "正在定位你的位置...");
		startLocation();
	}

	Bitmap drawLabel(Bitmap src, String text) {
		int w = src.getWidth();
		int h = src.getHeight();

		Bitmap newb = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);// 创建一个新的和SRC长度宽度一样的位图
		Canvas canvas = new Canvas(newb);
		Paint paint = new Paint();

		/* 开始绘制原图 */
		canvas.drawBitmap(src, 0, 0, paint);

		/* 设置画笔 */
		paint.setColor(Color.parseColor("#dedbde"));
		paint.setTextSize(20);
		paint.setTextAlign(Paint.Align.LEFT);

		/* 根据文本长度获得相应的矩形边界 */
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
		// Centres the text vertically from the font metrics: with h = 60, top = -22 and bottom = 6
		// the baseline is (60 - 6 - 22) / 2 + 22 = 38, and the text is drawn at 33.
		int baseline = (h - fontMetrics.bottom + fontMetrics.top) / 2
				- fontMetrics.top;

		// Centres the text horizontally; a 40 px icon with 12 px of text gives left = 14.
		int left = w / 2 - bounds.width() / 2;
		int bottom = baseline;

		canvas.drawText(text, left, bottom - 5, paint);

		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存
		canvas.restore();// 恢复
		return newb;
	}

	final void sendDelayedMessage(Handler h, int what, Object obj, long delay) {
		Message msg = Message.obtain();
		msg.what = what;
		msg.obj = obj;
		h.sendMessageDelayed(msg, delay);
	}

	/**
	 * Builds a new adapter on each call; an empty result hides the info panel and leaves the list
	 * as it was.
	 */
	void showAssetList(List assets) {
		if (assets.size() > 0) {
			assetNumsText.setText("共有" + assets.size() + "个资产");
			expandList();
			listAdapter = new com.rallevel.vxin.wb.adapter.AssetMapAdapter(
					context, projectId);
			assetListView.setAdapter(listAdapter);
			listAdapter.replaceItems(assets);
		} else {
			assetInfoLayout.setVisibility(View.GONE);
		}
	}

	@SuppressWarnings("unchecked")
	private void bindAssetType(Map assetType) {
		assetTypeId = (String) ((Map) assetType.get("a_type")).get("id");
		String assetName = (String) ((Map) assetType.get("a_type")).get("name");
		titleText.setText(assetName);
	}

	/**
	 * Reuses the cached list when it has entries; otherwise it fetches the project's types with no
	 * team id.
	 */
	void loadAssets(int msgWhat) {
		if (assetList.size() > 0) {
			Message result = Message.obtain();
			result.what = msgWhat;
			result.obj = assetList;
			handler.sendMessage(result);
		} else {
			com.rallevel.vxin.wb.api.AssetApi.loadAssetProTypes(context, projectId, null,
					new AssetTypeCallback2(this, msgWhat));
		}
	}

	final void drawSelectedMarker() {
		if (nearbyMarker != null) {
			nearbyMarker.remove();
			// Replaces the nearby marker at nailLatLng with a copy carrying the same extra info
			// and a 1-based label, so index 0 shows "1".
			MarkerOptions ooA = new MarkerOptions().extraInfo(nearbyMarker.getExtraInfo())
					.position(nailLatLng)
					.icon(BitmapDescriptorFactory.fromBitmap(drawLabel(
							iconBitmap, String.valueOf(selectedIndex + 1))))
							.zIndex(9).draggable(false);
			baiduMap.addOverlay(ooA);
		}
	}

	final void clearMarkers() {
		requestSeq++;
		baiduMap.clear();
		markerList.clear();
		selectedLatLng = null;
		selectedMarker = null;
		assetInfoLayout.setVisibility(View.GONE);
	}

	private SeekBar.OnSeekBarChangeListener seekBarListener = new RadiusSeekBarListener(this);

	/**
	 * The listener is unregistered before the client stops, so the old client cannot deliver
	 * further fixes to it.
	 */
	private void stopLocation() {
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}

	// 配置定位参数并开始定位
	private void startLocation() {
		// Stopping first keeps repeated onStart calls from leaving several clients running.
		stopLocation();
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true); // 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll"); // 地址坐标系
		// Requests a new fix every 10 seconds while the client runs.
		option.setScanSpan(10000);
		locationClient.setLocOption(option);
		locationClient.start();
	}

	/**
	 * Saves the selected point before clearMarkers resets it, then restores it and draws the pin
	 * again.
	 */
	final synchronized void onLocated() {
		LatLng markerLL = selectedLatLng;
		clearMarkers();
		if (markerLL != null) {
			selectedLatLng = markerLL;
			MarkerOptions markerA = new MarkerOptions()
					.position(selectedLatLng).icon(nailIcon).zIndex(9)
					.draggable(false);
			selectedMarker = baiduMap.addOverlay(markerA);
			// The server expects "||longitude||latitude", for example "||120.5||30.2".
			locationString = "||" + selectedLatLng.longitude + "||"
					+ selectedLatLng.latitude;

			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(searchRadius)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100)
					.longitude(selectedLatLng.longitude)
					.latitude(selectedLatLng.latitude).build();
			baiduMap.setMyLocationData(locData);
			// The custom configuration with the no_pic icon is used for a chosen point; the
			// default one is used for the device's own position.
			baiduMap.setMyLocationConfigeration(customLocationConfig);
		} else if (currentLatLng != null) {
			MyLocationData locData = new MyLocationData.Builder()
					.accuracy(searchRadius)
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(100).longitude(currentLatLng.longitude)
					.latitude(currentLatLng.latitude).build();
			baiduMap.setMyLocationData(locData);
			baiduMap.setMyLocationConfigeration(defaultLocationConfig);
		}
		// No location string means no point has been chosen, so locating starts again; a missing
		// type loads the types first.
		if (locationString == null) {
			startLocation();
		} else if (assetTypeId == null) {
			loadAssets(0);
		} else {
			searchNearby();
		}
	}

	final void searchNearby() {
		DialogFactory.showLoadingDialog(context, "正在搜索附近的资产...");
		// Captures the sequence number now, so the callback holds the number current when the
		// request was issued.
		int seq = requestSeq;
		com.rallevel.vxin.wb.api.AssetApi.loadAssetMap(context,
				AppConfig.getMobile(context), assetTypeId, null,
				projectId, filterParamB, filterParamC, filterParamA,
				locationString, /*locationRadius*/String.valueOf(searchRadius), new MapAssetCallback(this, seq));
	}

	private void collapseList() {
		mapListLayout.setVisibility(View.GONE);
		assetInfoLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = assetInfoLayout.getLayoutParams();
		lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		assetInfoLayout.setLayoutParams(lp);
		showListText.setVisibility(View.VISIBLE);
	}

	final void expandList() {
		assetInfoLayout.setVisibility(View.VISIBLE);
		ViewGroup.LayoutParams lp = assetInfoLayout.getLayoutParams();
		// Expands the info panel to half of DensityUtil.getheight minus Utility.dip2px(30).
		lp.height = DensityUtil.getheight(context) / 2
				- Utility.dip2px(30);
		assetInfoLayout.setLayoutParams(lp);
		mapListLayout.setVisibility(View.VISIBLE);
		showListText.setVisibility(View.GONE);
	}

	private BaiduMap.OnMarkerClickListener markerClickListener = new MarkerClickListener(this);

	Handler uiHandler = new MapMessageHandler(this);

	@Override
	public void onHandleMessage(Message ms) {
		List assetGroup = (List) ms.obj;
		switch (ms.what) {
		case 0:
			if (assetGroup.size() == 0) {
				ToastUtils.show(context, "当前没有数据");
				setTitleText("资产地图");
				break;
			}
			assetList = assetGroup;
			// The type is bound and a search started only when no type is set yet; a later list
			// with a type already set changes nothing else. The list is shown after a one-second
			// delay.
			if (assetTypeId == null) {
				handler.postDelayed(new ShowAssetListTask(this), 1000);
				Map assetType = (LinkedTreeMap) assetList.get(0);
				bindAssetType(assetType);
				searchNearby();
			}
			break;
		default:
			break;
		}
	}

	private BaiduMap.OnMapLongClickListener mapLongClickListener = new MapLongClickListener(this);

	/**
	 * -1 means no marker was matched. Otherwise the row is highlighted, the calling thread pauses
	 * 200 ms, then the list scrolls to that row.
	 */
	public void selectAsset(int selectedMarkerIndex) {
		// 监听Marker，并获取Marker自身的信息
		if (selectedMarkerIndex != -1) {
			this.listAdapter.setSelectedPosition(selectedMarkerIndex);
			listAdapter.notifyDataSetChanged();
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			assetListView.setSelection(selectedMarkerIndex);
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.aty_assetmap;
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

	@Override
	protected void onResultData(Map item, boolean context) {
		bindAssetType(item);
		onLocated();
	}

	@SuppressLint("NewApi")
	@Override
	public void initView() {
		super.initView();
		this.context = this;
		
		assetTypeId = getIntent().getStringExtra("assetTypeId");
		groupId = getIntent().getStringExtra("groupId");
		projectId = getIntent().getStringExtra("projectId");
		useTypeName = true;

		iconBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_gcoding);
		iconBitmapBlue = BitmapFactory.decodeResource(getResources(),
				R.drawable.icon_gcoding_blue);

		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleText = (TextView) findViewById(R.id.tv_title);
		assetListView = (ListView) findViewById(R.id.lv_maplist);

		backLayout.setOnClickListener(this);
		findViewById(R.id.ll_right_image_menu).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.bmapView);
		baiduMap = mapView.getMap();
		baiduMap.setOnMapClickListener(new MapClickListener(this));

		baiduMap.setOnMapLongClickListener(mapLongClickListener);

		defaultLocationConfig = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null);
		customLocationConfig = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, noPicIcon);
		baiduMap.setMyLocationConfigeration(defaultLocationConfig);

		baiduMap.setOnMarkerClickListener(markerClickListener);

		findViewById(R.id.ib_refresh_loc).setOnClickListener(this);

		goHereButton = (ImageButton) findViewById(R.id.ib_go_here);
		goHereButton.setOnClickListener(this);

		ruler = (ImageView) findViewById(R.id.ruler);
		radiusSeekBar = (SeekBar) findViewById(R.id.sb_radius);
		radiusSeekBar.setOnSeekBarChangeListener(seekBarListener);
		// Setting the progress after the listener is attached makes the listener receive the
		// initial value.
		radiusSeekBar.setProgress(49);

		int thumbWidth = radiusSeekBar.getThumb().getIntrinsicWidth();
		int rulerWidth = radiusSeekBar.getLayoutParams().width;
		ViewGroup.LayoutParams rulerParam = ruler.getLayoutParams();
		// The ruler loses half a thumb width and gains the same as right padding; a 600 px bar
		// with a 40 px thumb gives a 580 px ruler with 20 px padding.
		rulerParam.width = rulerWidth - thumbWidth / 2;
		ruler.setLayoutParams(rulerParam);
		ruler.setPadding(0, 0, thumbWidth / 2, 0);

		assetInfoLayout = (LinearLayout) findViewById(R.id.ll_asset_info);
		mapListLayout = (LinearLayout) findViewById(R.id.ll_map_list);
		mapListBar = (LinearLayout) findViewById(R.id.ll_map_list_bar);
		showListText = (TextView) findViewById(R.id.tv_showlist);
		assetNumsText = (TextView) findViewById(R.id.tv_asset_nums);

		mapListBar.setOnClickListener(this);
	}

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ib_refresh_loc:
			DialogFactory.showLoadingDialog(context, "正在定位你的位置...");
			clearMarkers();
			goHereButton.setVisibility(View.GONE);
			// An already started client is asked for a new fix with followLocation on; a stopped
			// client is started again.
			if (locationClient.isStarted()) {
				followLocation = true;
				locationClient.requestLocation();
			} else {
				locationClient.start();
			}
			break;
		case R.id.ib_go_here:
			// Requires both selectedMarker and selectedLatLng to be set before this button is
			// pressed.
			selectedMarker.remove();
			selectedMarker = null;
			MarkerOptions markerA = new MarkerOptions()
					.position(selectedLatLng).icon(nailIcon).zIndex(9)
					.draggable(false);
			selectedMarker = baiduMap.addOverlay(markerA);
			locationString = "||" + selectedLatLng.longitude + "||"
					+ selectedLatLng.latitude;
			searchNearby();
			break;
		case R.id.ll_map_list_bar:
			// The list bar toggles between the expanded list and the collapsed info panel.
			if (mapListLayout.getVisibility() == View.GONE) {
				expandList();
			} else {
				collapseList();
			}
			break;
		}
	}

}
