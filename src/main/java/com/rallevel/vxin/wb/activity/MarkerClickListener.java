/*
 * Handles marker taps on AssetMapAty's map, redrawing the previous selection first. A marker that
 * carries extra info is replaced by a blue copy labelled with its one-based index, and the copy is
 * stored as owner.nearbyMarker. The matching list entry is then selected and the list expanded. A
 * marker with no extra info hides the asset info panel instead.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;

class MarkerClickListener implements BaiduMap.OnMarkerClickListener {
    final AssetMapAty owner;
    
    MarkerClickListener(AssetMapAty owner) {
        this.owner = owner;
    }
    
    @Override
    public boolean onMarkerClick(Marker clickToMarker) {
        // 获取每个Marker里面的信息
        Bundle info = clickToMarker.getExtraInfo();
        // 把先前选择的Marker复位
        owner.drawSelectedMarker();
        if (info != null) {
            // The "i" extra is a zero-based asset index; the label adds one, so index 0 is drawn
            // as "1".
            owner.selectedIndex = info.getInt("i");
            // 移除相应的已点击的Marker
            clickToMarker.remove();
            // 获取新增的被点击的Marker的位置坐标
            owner.nailLatLng = clickToMarker.getPosition();
            // 选中Marker按蓝色绘制
            MarkerOptions option = new MarkerOptions()
                    .extraInfo(info)
                    .position(owner.nailLatLng)
                    .icon(BitmapDescriptorFactory.fromBitmap(owner.drawLabel(
                            owner.iconBitmapBlue, (owner.selectedIndex + 1) + ""))).zIndex(9)
                    .draggable(false);
            // 在图层在添加Marker
            owner.nearbyMarker = owner.baiduMap.addOverlay(option);
            // 选中对应的资产
            owner.selectAsset(owner.selectedIndex);
            // 展开ListView
            owner.expandList();
        } else {
            owner.assetInfoLayout.setVisibility(View.GONE);
        }
        return false;
    }
}
