/*
 * Feeds location fixes from the SDK into ShowLocationAty. Each fix is set on the map as the user's
 * location. While activity.locating is true, it also starts a reverse geocode of the fix to look
 * up an address. A null fix, or a null mapView, is ignored.
 */
package com.rallevel.vxin.wb.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

public class ShowLocationReceiveListener implements BDLocationListener {
    final ShowLocationAty activity;

    public ShowLocationReceiveListener(ShowLocationAty activity) {
        this.activity = activity;
    }

    /**
     * 定位SDK监听函数
     */
    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location == null || activity.mapView == null) {
            return;
        }

        // The direction is a fixed 100 rather than a value taken from the fix.
        MyLocationData locData = new MyLocationData.Builder()
            .direction(100)
            .longitude(location.getLongitude())
            .latitude(location.getLatitude()).build();
        activity.baiduMap.setMyLocationData(locData);// 设置定位数据

        if(activity.locating){
            activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
                location.getLatitude(), location.getLongitude())));
        }
    }
}
