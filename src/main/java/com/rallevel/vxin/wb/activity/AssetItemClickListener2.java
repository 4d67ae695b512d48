/*
 * Handles taps on rows of AssetListAty's asset list. The tapped row's map supplies the asset id,
 * and its "list_block" entries are scanned for a media id and an asset name. AssetInfoAty is then
 * started with these values as extras, together with the owner's location, creator mobile,
 * project, team and asset-type fields.
 */
package com.rallevel.vxin.wb.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.rallevel.vxin.utils.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * 资产列表item点击事件处理
 * 
 */
class AssetItemClickListener2 implements AdapterView.OnItemClickListener {
    final AssetListAty owner;
    
    AssetItemClickListener2(AssetListAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View convertView, int position, long id) {
        // The adapter item is cast to Map; a null item makes the tap do nothing.
        Map assetMap = (Map) ((Adapter) parent.getAdapter()).getItem(position);
        if (assetMap != null) {
            String assetId = (String) assetMap.get("id");
            String mediaId = null;
            String assetName = null;
            boolean tupFound = false;
            boolean mingcFound = false;
            // "list_block" must hold a non-null List of Maps, otherwise the for loop below throws.
            List details = (List) assetMap.get("list_block");
            // The scan stops as soon as both a "tup" and a "mingc" block have been seen; a block
            // that is never found leaves its extra null. Example: for blocks [mingc, other, tup],
            // index 0 sets assetName, index 1 matches neither, and index 2 sets mediaId and
            // breaks.
            for (Map blockItem : (List<Map>) details) {
                if ("tup".equals(blockItem.get("para_column"))) {// 缩略图
                    // The value is first checked to be non-null and non-blank as a string, then
                    // treated as a List of maps. The first map's "mid" becomes mediaId, and an
                    // empty list leaves mediaId null.
                    if (blockItem.get("value") != null
                            && !StringUtil.isBlank(blockItem.get("value").toString())) {
                        List images = (List) blockItem.get("value");
                        if (images.size() > 0) {
                            mediaId = (String) ((Map) images.get(0)).get("mid");
                        }
                    }
                    // The flag is set even when no image was taken, so a "mingc" block found later
                    // still ends the scan.
                    tupFound = true;
                    if (mingcFound) {
                        break;
                    } else {
                        continue;
                    }
                }
                if ("mingc".equals(blockItem.get("para_column"))) {// 名称
                    assetName = (String) blockItem.get("value");
                    mingcFound = true;
                    if (tupFound) {
                        break;
                    } else {
                        continue;
                    }
                }
            }
            // 跳转到资产详情
            Intent detailIntent = new Intent(owner.mContext, AssetInfoAty.class);
            detailIntent.putExtra("curLocation", owner.locationString);
            detailIntent.putExtra("assetId", assetId);
            detailIntent.putExtra("creatormobile", owner.creatorMobile);
            detailIntent.putExtra("pId", owner.projectId);
            detailIntent.putExtra("groupId", owner.teamId);
            detailIntent.putExtra("assetTypeId", owner.assetTypeId);
            detailIntent.putExtra("mediaId", mediaId);
            detailIntent.putExtra("assetName", assetName);
            owner.startActivity(detailIntent);
        }
    }
}
