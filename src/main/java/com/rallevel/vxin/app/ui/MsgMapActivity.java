/*
 * Shows a position on a Baidu map and returns it to the calling activity. Without a latlng extra
 * it starts live location; each pan that comes to rest is reverse-geocoded, and map taps move the
 * point directly. Every result goes through updateLocation, which records latitude, longitude and
 * the point, recentres the map and redraws the single marker. With a "lat&lon" extra it skips live
 * location, hides the refresh button and only reverse-geocodes that point. Confirming calls
 * returnResult at once; when isNeedScreen was set, it first saves a map snapshot on a worker
 * thread, and MsgMapHandler calls returnResult on message 1.
 */
package com.rallevel.vxin.app.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult.ERRORNO;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.clock.dudu.zsyw.R;
import com.rallevel.vxin.base.BaseActivity2;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.SystemBarTintManager;
import com.rallevel.vxin.utils.ToastUtils;
import com.rallevel.vxin.utils.data.file.FileManager;
import com.callarix.message.utils.DBConstants;

/**
 * 消息中地图显示位置
 * {@link BaiduMap.OnMapStatusChangeListener}
 */
public class MsgMapActivity extends BaseActivity2 implements View.OnClickListener,
        BaiduMap.OnMapStatusChangeListener, OnGetGeoCoderResultListener,
        BaiduMap.OnMapClickListener, Runnable {

    /**
     * Set to null in onDestroy, which is why the lifecycle methods check it first.
     */
    MapView mapView;
    BaiduMap baiduMap;
    private LocationClient locationClient;
    private LocationMode locationMode;
    private ImageButton refreshButton;
    /**
     * Read from the isNeedScreen extra (false by default); decides whether confirming saves a
     * snapshot before returning.
     */
    private boolean needScreen;// 当前页是否需要截屏
    /**
     * True while waiting for the first position or one asked for by the refresh button; the next
     * updateLocation then zooms to level 18 and clears it.
     */
    private boolean isLocating;// 是否正在定位
    /**
     * The last point given to updateLocation; returnResult builds its link and coordinate from
     * these, so they are 0.0 until the first update.
     */
    private double latitude, longitude;// 经纬度
    /**
     * Set only by takeSnapshot, so the result carries null here when no snapshot was taken.
     */
    String mapImagePath;// 地图截图的路径
    /**
     * Written only by the geocode callbacks; a map tap keeps the previous address.
     */
    String addressStr;// 描述的地址
    private LinearLayout backLayout;// 返回
    private LinearLayout rightImageMenuLayout;// 右侧按钮图标
    private LinearLayout rightTextMenuLayout;// 右侧文字
    private TextView rightTextOption;// 右侧文字
    private TextView titleView;// 标题
    /**
     * Registered with locationClient in initLocation.
     */
    private LocationUpdater locationListener = new LocationUpdater(this);
    public String noResultText = "抱歉没有找到详细信息!";
    /**
     * Built in onCreate on the main thread, so MsgMapHandler dismisses the dialog and finishes the
     * activity there.
     */
    Handler handler;// 处理地图截图监听
    private GeoCoder geoCoder = null;

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new MsgMapHandler(this);
    }

    /**
     * 更新当前地图位置
     * 
     * @param isLocationChanged 是否同时缩放地图
     */
    final void updateLocation(double lat, double lon, boolean isLocationChanged) {
        // The fields are recorded before the map moves, so returnResult always reports the point
        // under the marker. isLocationChanged picks zoom 18 versus a plain recentre.
        LatLng pointLatLng = new LatLng(lat, lon);
        // 记录最后更新的位置
        latitude = lat;
        longitude = lon;
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder().accuracy(100)
                .direction(100).latitude(lat).longitude(lon).build();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);
        MapStatusUpdate u = isLocationChanged ? MapStatusUpdateFactory.newLatLngZoom(pointLatLng,
                18) : MapStatusUpdateFactory.newLatLng(pointLatLng);
        baiduMap.setMapStatus(u);
        addLocationMarker(addressStr, pointLatLng);
        // After the first fix or a refresh, the confirm button copies the refresh button's
        // visibility: shown when picking, GONE when viewing a given point, where initLocation hid
        // refresh.
        if (isLocating) {
            isLocating = false;
            rightTextMenuLayout.setVisibility(refreshButton.getVisibility());
        }
    }

    /***
     * 设置Activity沉浸式状态栏
     * 
     * @param activity
     * @param on
     */
    @TargetApi(19)
    private void setStatusBarTranslucent(Activity activity, boolean on) {
        Window win = activity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Only the translucent-status bit is set or cleared; the window's other flags are
            // kept.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * 初始化应用定位
     * 
     * @param latlng
     */
    private void initLocation(String latlng) {
        // 定位模式类型
        locationMode = LocationMode.NORMAL;
        // Needs baiduMap and refreshButton from initViews and geoCoder from initGeoCoder, which is
        // why onCreate calls those first.
        baiduMap.setMyLocationEnabled(true);
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(locationListener);
        baiduMap.getUiSettings().setOverlookingGesturesEnabled(false);
        isLocating = true;
        // 配置定位图层显示方式
        baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(locationMode, true, null));
        // Only picking mode listens for pans and taps; when viewing a given point, moving the map
        // does not move the marker.
        if (TextUtils.isEmpty(latlng)) {
            baiduMap.setOnMapStatusChangeListener(this);
            baiduMap.setOnMapClickListener(this);
        } else {
            refreshButton.setVisibility(View.GONE);
        }
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setScanSpan(500);
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        if (TextUtils.isEmpty(latlng)) {
            locationClient.start();
        } else {
            if (locationClient.isStarted()) {
                // 停止定位sdk
                locationClient.stop();
            }
            // latlng is "latitude&longitude", e.g. "23.1&113.3" gives latitude 23.1 and longitude
            // 113.3. A string without '&' makes index 1 throw.
            double longitude = Double.parseDouble(latlng.split("&")[1]);
            double latitude = Double.parseDouble(latlng.split("&")[0]);
            // These locals shadow the fields; the fields are set only when the reverse-geocode
            // result reaches updateLocation.
            LatLng myLatLng = new LatLng(latitude, longitude);
            // 显示当前定位地址
            geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(myLatLng));
        }
    }

    /**
     * 地图上添加标记
     * 
     * @param addressStr
     * @param pt
     */
    private void addLocationMarker(String addressStr, LatLng pt) {
        MarkerOptions markerOptions = new MarkerOptions()
                .position(pt) // 设置位置
                .icon(BitmapDescriptorFactory.fromView(createTipView("[我的位置]\n" + addressStr)))
                .zIndex(9).draggable(false);
        // Clearing first leaves exactly one marker on the map; before any geocode result
        // addressStr is null and the label ends in "null".
        baiduMap.clear();
        baiduMap.addOverlay(markerOptions); // 添加覆盖物
    }

    /**
     * 生成位置提示视图
     */
    private View createTipView(String string) {
        // Rendered to a bitmap by BitmapDescriptorFactory.fromView, as white text on the
        // location_tips background.
        TextView tipView = new TextView(this);
        tipView.setText(string);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundResource(R.drawable.location_tips);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        tipView.setLayoutParams(layoutParams);
        return tipView;
    }

    private void initViews() {
        backLayout = (LinearLayout) findViewById(R.id.ll_back);
        rightImageMenuLayout = (LinearLayout) findViewById(R.id.ll_right_image_menu);
        rightTextMenuLayout = (LinearLayout) findViewById(R.id.ll_right_text_menu);
        rightTextOption = (TextView) findViewById(R.id.tv_right_text_option);
        titleView = (TextView) findViewById(R.id.tv_title);
        rightImageMenuLayout.setVisibility(View.GONE);
        rightTextOption.setText("确定");
        titleView.setText("发送位置");
        backLayout.setOnClickListener(this);
        rightTextMenuLayout.setOnClickListener(this);
        refreshButton = (ImageButton) findViewById(R.id.baidu_refresh);
        refreshButton.setOnClickListener(this);
        mapView = (MapView) findViewById(R.id.baidu_mapview);
        baiduMap = mapView.getMap();
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        geoCoder.setOnGetGeoCodeResultListener(this);
    }

    /**
     * Runs on the worker thread started by sendLocation. The millisecond timestamp gives each
     * snapshot its own file, which is created before baiduMap.snapshot hands the image to
     * MapSnapshotSaver.
     */
    private void takeSnapshot() {
        // 创建保存文件地址
        mapImagePath = DBConstants.PicPath + System.currentTimeMillis() + ".jpg";
        FileManager.createNewFile(mapImagePath);
        baiduMap.snapshot(new MapSnapshotSaver(this));
    }

    /**
     * 发送位置
     */
    private void sendLocation() {
        // The loading dialog stays up until MsgMapHandler receives the snapshot outcome.
        if (needScreen) {
            DialogFactory.showLoadingDialog(this, "图片载入中...");
            new Thread(this).start();// 保存地图截图
        } else {
            returnResult();
        }
    }

    /**
     * 返回结果
     */
    final void returnResult() {
        // String.valueOf prints the doubles as-is, e.g. 23.1 and 113.3 give location=23.1,113.3.
        String shortUrl = String.format("http://api.map.baidu.com/marker?location=%s,%s&output=html", String.valueOf(latitude),
                String.valueOf(longitude));
        Intent intent = new Intent();
        intent.putExtra("shortUrl", "我在这里，点击查看" + shortUrl);
        intent.putExtra("mapImageUrl", mapImagePath);
        intent.putExtra("addrStr", addressStr);
        // Joined with "|", e.g. "23.1|113.3", unlike the "&" used in the incoming latlng extra.
        intent.putExtra("coordinate", new StringBuilder().append(latitude).append("|")
                .append(longitude).toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * 显示title
     * 
     * @param activity
     */
    public void applyStatusBarTint(Activity activity) {
        // FLAG_TRANSLUCENT_STATUS is only set on API 19 and above; the tint colour is applied on
        // every version.
        if (Build.VERSION.SDK_INT >= 19) {
            setStatusBarTranslucent(activity, true);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(activity);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.titlebar_bg);// 通知栏所需颜色
    }

    @Override
    public void onBackPressed() {
        // Finishing without setResult returns RESULT_CANCELED to the caller.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:// 返回
                finish();
                break;
            case R.id.ll_right_text_menu:// 确定
                sendLocation();
                break;
            case R.id.baidu_refresh:// 定位
                // Marking isLocating makes the next fix zoom in again and resync the confirm
                // button; a running client is asked for a new fix instead of being restarted.
                isLocating = true;
                if (locationClient.isStarted()) {
                    locationClient.requestLocation();
                } else {
                    locationClient.start();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        String latlng = null;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_map);
        applyStatusBarTint(this);
        Bundle bundle = getIntent().getExtras();
        // With no extras the screen runs in picking mode with no snapshot.
        if (bundle != null) {
            latlng = bundle.getString("latlng", null);
            needScreen = bundle.getBoolean("isNeedScreen", false);
        }
        // Order matters: initLocation uses the views and geoCoder created by the calls before it.
        initViews();
        initHandler();
        initGeoCoder();
        initLocation(latlng);
    }

    @Override
    protected void onDestroy() {
        if (geoCoder != null) {
            // 释放检索对象
            geoCoder.destroy();
        }
        // locationClient is always created in onCreate, so it is non-null here.
        if (locationClient.isStarted()) {
            // 停止定位sdk
            locationClient.stop();
        }
        // The location layer is switched off before the map view is destroyed.
        baiduMap.setMyLocationEnabled(false);
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        if (mapView != null) {
            mapView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A forward-geocode result is handled the same way as a reverse one.
        if (result != null && result.error == ERRORNO.NO_ERROR) {
            this.addressStr = result.getAddress();
            // 携带位置信息
            updateLocation(result.getLocation().latitude, result.getLocation().longitude, isLocating);
        } else {
            ToastUtils.show(this, "抱歉，未能找到结果");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // The result's location is the queried point; isLocating decides whether this update
        // zooms.
        if (result != null && result.error == ERRORNO.NO_ERROR) {
            this.addressStr = result.getAddress();
            // 携带位置信息
            updateLocation(result.getLocation().latitude, result.getLocation().longitude, isLocating);
        } else {
            ToastUtils.show(this, "抱歉，未能找到结果");
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Moves the marker without a new geocode, so its label keeps the last address.
        updateLocation(latLng.latitude, latLng.longitude, false);
    }

    @Override
    public boolean onMapPoiClick(MapPoi mapPoi) {
        return false;
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus status) {
        // The centre the map settled on is reverse-geocoded; the result then marks that point
        // through updateLocation.
        double lat = status.target.latitude;
        double lon = status.target.longitude;
        LatLng pt = new LatLng(lat, lon);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(pt));// 显示当前定位地址
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
    }

    @Override
    public void run() {
        // Body of the worker thread started in sendLocation.
        takeSnapshot();
    }
}
