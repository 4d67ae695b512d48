/*
 * Dispatches AssetMapAty messages. A what of 2 carries a MarkerOptions to add to the map, a what
 * of 3 carries a list for showAssetList, and any other code is ignored.
 */
package com.rallevel.vxin.wb.activity;

import android.os.Handler;
import android.os.Message;

import com.baidu.mapapi.map.MarkerOptions;

import java.util.List;

/**
 * 消息处理器
 * 
 */
class MapMessageHandler extends Handler {
    final AssetMapAty owner;
    
    MapMessageHandler(AssetMapAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:// 刷新地图上的Marker
                MarkerOptions markerOption = (MarkerOptions) msg.obj;
                int tag = markerOption.getExtraInfo().getInt("tag");
                // Each marker carries, in its "tag" extra, the request sequence it was built for.
                // Markers from an earlier request are dropped: tag 4 is skipped while requestSeq
                // is 5. getExtraInfo must be non-null here, or getInt throws.
                if (owner.requestSeq == tag) {// 当标签吻合时才显示Marker
                    owner.baiduMap.addOverlay(markerOption);// 在地图上添加Marker，并显示
                }
                break;
            case 3:
                List data = (List) msg.obj;
                owner.showAssetList(data);
                break;
            default:
                break;
        }
    }
}
