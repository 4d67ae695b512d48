/*
 * Handles a map tap. It clears the markers, stores the tapped point as activity.location, and
 * starts a reverse geocode of that point through the activity's geoCoder.
 */
package com.rallevel.vxin.wb.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;

class ShowLocationMapClickListener implements BaiduMap.OnMapClickListener {
    final ShowLocationAty activity;

    ShowLocationMapClickListener(ShowLocationAty activity) {
        this.activity = activity;
    }

    @Override public void onMapClick(LatLng point) {
        activity.clearMarkers();
        activity.location = point;
        activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
    }

    @Override public boolean onMapPoiClick(MapPoi poi) {
        // Returning false leaves point-of-interest taps unhandled by this listener.
        return false;
    }
}
