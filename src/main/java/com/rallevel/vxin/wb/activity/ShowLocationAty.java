/*
 * Shows one location on a Baidu map and, in edit mode, lets the user return it as a result.
 * onCreate reads the coordinates, title and flags from the intent. startLocation then either
 * reverse-geocodes the given point or starts the location client. updateLocation takes a
 * coordinate pair, moves the map there, sets up gestures once, stops locating and adds a marker.
 * The confirm menu leads to finishWithResult, which returns the current coordinates with
 * para_column and an address. onDestroy releases the client, geocoder, map view and bitmap.
 */
package com.rallevel.vxin.wb.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;

public class ShowLocationAty extends Activity implements View.OnClickListener {
	private TextView titleView;// 中间的标题
	private LinearLayout backLayout;// 返回按钮
	private LinearLayout textMenuLayout;// 右侧的文字菜单/确定按钮
	private TextView rightTextView;// 右边的文字菜单
	/**
	 * This is null until updateLocation runs, and again after clearMarkers.
	 */
	LatLng location;// 当前定位位置
	private String paraColumn;
	private String lon;
	private String lat;
	private String title;
	private UiSettings uiSettings;
	/**
	 * Used as the marker caption and, from the confirm menu, as the returned adr.
	 */
	String address;
	private LocationClient locationClient;
	private String input;
	public ShowLocationReceiveListener locationListener=new ShowLocationReceiveListener(this);// 定位监听器
	MapView mapView;// 地图控件
	BaiduMap baiduMap;// 地图
	/**
	 * Starts true. The first updateLocation call after it is set stops the client, and the refresh
	 * button sets it again before restarting the client.
	 */
	boolean locating = true;// 是否正在定位
	private boolean isEdit = false;

	/**
	 * Makes the menu and gesture setup in updateLocation run only for the first fix.
	 */
	private boolean needMapInit = true;// 是否需要初始化地图
	private Bitmap bitmap = null;// 位置图标图片
	GeoCoder geoCoder = null;
	private OnGetGeoCoderResultListener geoListener = new ShowLocationGeoCodeListener(this);

	private BaiduMap.OnMapClickListener mapClickListener = new ShowLocationMapClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_correct_map);
		paraColumn = getIntent().getStringExtra("para_column");
		lon = getIntent().getStringExtra("lon");
		lat = getIntent().getStringExtra("lat");
		title = getIntent().getStringExtra("title");
		isEdit = getIntent().getBooleanExtra("isedit", false);
		input = getIntent().getStringExtra("input");
		// Outside edit mode, a missing lon leaves nothing to show. The screen closes before any
		// map, client or geocoder is created.
		if (!isEdit && TextUtils.isEmpty(lon)) {
			ToastUtils.show(this, "数据缺失");
			finish();
		} else {
			bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.location_tips);
			initStatusBar(this);// 初始化状态栏
			initViews();
			// The geocoder is created before startLocation, because startLocation may call
			// reverseGeoCode on it right away.
			geoCoder = GeoCoder.newInstance();
			geoCoder.setOnGetGeoCodeResultListener(geoListener);
			startLocation();
        }
    }

	/*
	 * 初始化控件
	 */
	@SuppressLint("NewApi")
	private void initViews(){
		findViewById(R.id.ll_right_image_menu).setVisibility(View.GONE);
		backLayout = (LinearLayout) findViewById(R.id.ll_back);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(title);
		backLayout.setOnClickListener(this);
		textMenuLayout = (LinearLayout) findViewById(R.id.ll_right_text_menu);
		rightTextView = (TextView) findViewById(R.id.tv_right_text_option);
		findViewById(R.id.ib_refresh_loc).setOnClickListener(this);
		mapView = (MapView) findViewById(R.id.baidu_mapview);
		baiduMap = mapView.getMap();
		uiSettings = baiduMap.getUiSettings();
		// All gestures start disabled. The first updateLocation call enables zoom, and enables
		// panning only in edit mode with input "1".
		uiSettings.setAllGesturesEnabled(false);
		uiSettings.setCompassEnabled(false);// 隐藏指南针
		// 设置位置图标
		MyLocationConfiguration config = new MyLocationConfiguration(
				MyLocationConfiguration.LocationMode.NORMAL, true, null);
		baiduMap.setMyLocationConfigeration(config);
	}
	protected void onDestroy() {
		// Map resources are released before the superclass teardown.
		releaseMap();
		super.onDestroy();
	}
	protected void onPause() {
		// mapView is null when onCreate closed the screen early, hence the checks here and in
		// onResume.
		if (mapView != null)
			mapView.onPause();
		super.onPause();
	}
	protected void onResume() {
		if (mapView != null)
			mapView.onResume();
		super.onResume();
	}
    /*
	 * 使用定位到的位置初始化地图
	 */
	void updateLocation(double latitude, double longitude) {
		// 获取位置坐标并保存
		location = new LatLng(latitude, longitude);
		// 构造定位数据
		MyLocationData data = new MyLocationData.Builder().direction(100f)
				.latitude(latitude).longitude(longitude).build();
		// 更新图标显示位置
		baiduMap.setMyLocationData(data);
		// 移动地图至图标位置
		MapStatusUpdate msu = MapStatusUpdateFactory.newLatLngZoom(location,
				baiduMap.getMaxZoomLevel());
		// The map is centred on the point at the maximum zoom level on every call, not only the
		// first.
		baiduMap.setMapStatus(msu);
		if (needMapInit) {
			needMapInit = false;
			updateTextMenu();
			// 设置地图手势
			uiSettings.setZoomGesturesEnabled(true);
			uiSettings.setRotateGesturesEnabled(false);
			uiSettings.setOverlookingGesturesEnabled(false);
			// In view mode the refresh button is hidden and panning stays off, so the map stays on
			// the point. In edit mode, only input "1" allows panning and map taps through
			// mapClickListener.
			if (!isEdit) {
				findViewById(R.id.ib_refresh_loc).setVisibility(View.GONE);
				uiSettings.setScrollGesturesEnabled(false);
			} else {
				if (input != null && input.equals("1")) {
					uiSettings.setScrollGesturesEnabled(true);
					baiduMap.setOnMapClickListener(mapClickListener);
				} else {
					uiSettings.setScrollGesturesEnabled(false);
				}
			}

		}
		// Only the first call after locating was set stops the client, so periodic scanning ends
		// after one result.
		if (locating) {
			locating = false;
			locationClient.stop();
		}
        // A marker is added on every call. clearMarkers is the only shown path that removes
        // markers.
        addLocationMarker(address, location);
    }

	/*
	 * 初始化状态栏
	 */
	private void initStatusBar(Activity activity) {
		// The translucent status flag exists from API 19, so older versions only get the tint.
		if (Build.VERSION.SDK_INT >= 19) {
			setTranslucentFlag(activity, true);
        }
        SystemBarTintManager mTintManager = new SystemBarTintManager(activity);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.titlebar_bg);// 通知栏所需颜色
    }

    @TargetApi(19)
    private void setTranslucentFlag(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        // Sets or clears only the translucent-status bit and leaves the other window flags
        // unchanged.
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /*
     * 返回定位结果并结束Activity
     */
	void finishWithResult(String adr) {
		// Returns nothing while location is null: clearMarkers resets it until the next fix arrives.
		if (location == null) {
			return;
		}
		Intent intent = new Intent();
		// The returned coordinates are those of the current fix, which may differ from the lon and
		// lat received in the intent.
		intent.putExtra("lon", location.longitude + "");
		intent.putExtra("lat", location.latitude + "");
		// para_column is returned unchanged from the launching intent.
		intent.putExtra("para_column", paraColumn);
		intent.putExtra("adr", adr);
		// Coordinates travel as strings, for example "116.40".
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/*
	 * 添加定位到的标记
	 */
	private void addLocationMarker(String pName, LatLng pLocation) {
		// The bubble text is a fixed prefix plus the address field on a new line. String
		// concatenation shows a null address as "null".
		MarkerOptions options = new MarkerOptions().position(pLocation)
				.icon(BitmapDescriptorFactory
						.fromView(createTipView("[当前的位置]\n"+address))).zIndex(9)
				.draggable(false);
		baiduMap.addOverlay(options);
	}

	/*
	 * 创建带提示信息气泡
	 */
	private View createTipView(String pTip) {
		// fromView turns this TextView into the marker image, with location_tips as its bubble
		// background.
		TextView view = new TextView(this);
		view.setText(pTip);
		view.setTextColor(Color.WHITE);
		view.setBackgroundResource(R.drawable.location_tips);
		view.setLayoutParams(new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT));
		return view;
	}
	
	/*
	 * 更新右侧的文字菜单
	 */
	private void updateTextMenu(){
		// Only edit mode shows the confirm button and routes its taps to onClick. View mode hides
		// it, so back is the only way out and it returns no result.
		if (isEdit) {
			textMenuLayout.setVisibility(View.VISIBLE);
			rightTextView.setText("确定");
			textMenuLayout.setOnClickListener(this);
		} else {
			textMenuLayout.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 清除所有标记
	 */
	final void clearMarkers(){
		// The refresh button calls this before locating again.
		baiduMap.clear();
		location = null;
	}

	private void onTextMenuClick() {
		// With input "1" in edit mode, the user is first asked whether to overwrite the typed
		// address, and the dialog's listeners decide what follows. Otherwise the address is
		// returned directly.
		if (isEdit && "1".equals(input)) {
			DialogFactory.createConfirmDialog(ShowLocationAty.this, "提示", "是否使用当前的地址覆盖输入框中的地址？",
                    "覆盖", "不覆盖", new ShowLocationOkListener(this), new ShowLocationCancelListener(this));
		} else {
			finishWithResult(address);
		}
	}

	/*
	 * 开始定位
	 */
	private void startLocation(){
		// 开启定位图层
		baiduMap.setMyLocationEnabled(true);
		locationClient = new LocationClient(ShowLocationAty.this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setIsNeedAddress(true);
		option.setCoorType("bd09ll");// 设置坐标类型
		// A span of 10000 ms asks the client for a fix every 10 seconds until updateLocation stops
		// it.
		option.setScanSpan(10000);
		locationClient.setLocOption(option);
		// A given lon takes precedence over the device location. An already running client is
		// stopped and the point is reverse-geocoded instead.
		if (lon != null && !TextUtils.isEmpty(lon)) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			// lon and lat must both be numeric strings here, because lat has no separate check.
			double lonDouble = Double.parseDouble(lon);
			double latDouble = Double.parseDouble(lat);
			// 0,0 counts as no position, so the device is located instead. For example, lon "0"
			// and lat "0.0" both parse to 0 and start the client.
			if (lonDouble == 0 && latDouble == 0) {
				locationClient.start();
			} else {
				geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(latDouble, lonDouble)));
			}
		}else{
			locationClient.start();
		}
	}
	/*
	 * 销毁地图
	 */
	private void releaseMap(){
		// Each resource is null-checked because onCreate may finish before any of them is created.
		// The listener is unregistered before the client stops.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		if (geoCoder != null) {
			geoCoder.destroy();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_back:
			finish();
			break;
		case R.id.ll_right_text_menu:
			onTextMenuClick();
			break;
		case R.id.ib_refresh_loc:
			clearMarkers();
			// Markers and location are cleared on every tap, but the client restarts only when no
			// location request is running, so repeated taps never start it twice.
			if (!locating) {
				locating = true;
				locationClient.start();
			}
			break;
		default:
			break;
		}
	}

}
