/*
 * Receives a location fix for AssetMapAty. It stops the location client, shows the user's
 * position, and stores it both as currentLatLng and as an address||longitude||latitude string. It
 * then moves the camera there and loads assets: loadAssets(0) when there is no assetTypeId,
 * otherwise searchNearby.
 */
package com.rallevel.vxin.wb.activity;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.rallevel.vxin.utils.DialogFactory;
import com.rallevel.vxin.utils.ToastUtils;

public class MapLocationListener implements BDLocationListener {

  /*package*/final AssetMapAty owner;

  public MapLocationListener(AssetMapAty owner) {
    this.owner = owner;
  }

  @Override
  public void onReceiveLocation(BDLocation location) {
    DialogFactory.dismissDialog();
    // The progress dialog is closed first in every case; a null fix or a missing map view then
    // only shows a toast and does not stop the location client.
    if (location == null || owner.mapView == null) {
      ToastUtils.show(owner.context, "获取位置失败,可通过左上角图标重新定位");
      return;
    }
    owner.locationClient.stop();
    MyLocationData locData = new MyLocationData.Builder().accuracy(owner.searchRadius)
        .direction(100).longitude(location.getLongitude())
        .latitude(location.getLatitude()).build();
    owner.baiduMap.setMyLocationData(locData);
    owner.locationString = location.getAddrStr() + "||" + location.getLongitude() + "||" + location.getLatitude();
    owner.baiduMap.setMyLocationData(locData);
    owner.baiduMap.setMyLocationConfigeration(owner.defaultLocationConfig);
    owner.followLocation = false;
    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
    owner.currentLatLng = ll;
    Log.i(null, "-------------------------locationStr=" + owner.locationString);
    owner.moveCamera(ll);
    if (owner.assetTypeId == null) {
      owner.loadAssets(0);
    } else {
      owner.searchNearby();
    }

  }
}
