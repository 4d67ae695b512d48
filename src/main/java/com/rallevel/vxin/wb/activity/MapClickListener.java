/*
 * A tap on empty map area in AssetMapAty clears the list selection when the list adapter exists,
 * by setting the position to -1 and refreshing. It then redraws the previously selected marker
 * through drawSelectedMarker. A tap on a point of interest returns false.
 */
package com.rallevel.vxin.wb.activity;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;

/**
 * 点击地图空白区域
 * 
 */
class MapClickListener implements BaiduMap.OnMapClickListener {
    final AssetMapAty owner;
    
    MapClickListener(AssetMapAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void onMapClick(LatLng arg0) {
        if (owner.listAdapter != null) {
            owner.listAdapter.setSelectedPosition(-1);
            owner.listAdapter.notifyDataSetChanged();
        }
        // 把先前选择的Marker复位
        owner.drawSelectedMarker();
    }
    
    @Override
    public boolean onMapPoiClick(MapPoi arg0) {
        return false;
    }
    
}
