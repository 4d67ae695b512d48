/*
 * Handles a tap on an asset-type filter entry. It highlights the entry in the menu adapter, hands
 * the tapped item's map to DynamicByAssetTypeAty, and reloads posts, first from local storage and
 * then by a network fetch.
 */
package com.rallevel.vxin.wb.activity;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import java.util.Map;

class AssetFilterItemClickListener implements AdapterView.OnItemClickListener {

    final DynamicByAssetTypeAty activity;
    private final AssetFilterMenuAdapter menuAdapter;

    AssetFilterItemClickListener(DynamicByAssetTypeAty aty, AssetFilterMenuAdapter menuAdapter) {
        activity = aty;
        this.menuAdapter = menuAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The highlight moves even when the item turns out to be null.
        menuAdapter.setSelectedPosition(position);
        @SuppressWarnings("unchecked")
        Map<String, Object> itemData = (Map<String, Object>) ((Adapter) parent.getAdapter()).getItem(position);
        // A null item leaves the asset type and the post list untouched.
        if (itemData != null) {
            activity.setAssetType(itemData);
            activity.loadLocalPosts();
            activity.fetchData(true);
        }
    }
}
