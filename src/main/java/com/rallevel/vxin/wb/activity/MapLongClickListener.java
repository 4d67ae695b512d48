/*
 * A long press on the map in AssetMapAty makes the pressed point the new search centre. Existing
 * markers are cleared, a nail marker is placed and kept in owner.selectedMarker, and the asset
 * info panel is hidden. The map's location data and icon are then moved to the point, with
 * searchRadius as the accuracy. Finally assets are reloaded: loadAssets(0) runs when no asset type
 * is set, and searchNearby runs otherwise.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 长按地图添加标记
 * 
 */
class MapLongClickListener implements BaiduMap.OnMapLongClickListener {
    final AssetMapAty owner;
    
    MapLongClickListener(AssetMapAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void onMapLongClick(LatLng point) {
        // 清除Map上的覆盖物
        owner.clearMarkers();
        // 把选择点的位置保存
        owner.selectedLatLng = point;
        // 配置MarkerOption
        MarkerOptions option = new MarkerOptions().position(owner.selectedLatLng)
                .icon(owner.nailIcon).zIndex(9).draggable(false);
        // 在图层在添加Marker，同时把Marker存入selectedMarker对象中
        owner.selectedMarker = owner.baiduMap.addOverlay(option);
        owner.assetInfoLayout.setVisibility(View.GONE);
        // locationString keeps the "address||longitude||latitude" layout with an empty address,
        // for example "||114.3||30.5".
        owner.locationString = "||" + owner.selectedLatLng.longitude + "||"
                + owner.selectedLatLng.latitude;
        // 自定义定位图标，并设定搜索半径
        MyLocationData data = new MyLocationData.Builder().accuracy(owner.searchRadius)
                .direction(100).longitude(owner.selectedLatLng.longitude)
                .latitude(owner.selectedLatLng.latitude).build();
        // 设置定位数据
        owner.baiduMap.setMyLocationData(data);
        // 设置自定义图标
        owner.baiduMap.setMyLocationConfigeration(owner.customLocationConfig);
        if (owner.assetTypeId == null) {// 查询所有资产
            owner.loadAssets(0);
        } else {// 查询指定类型的资产
            owner.searchNearby();
        }
    }
}
