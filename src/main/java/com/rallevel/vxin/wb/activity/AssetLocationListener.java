/*
 * Receives a location fix for AssetListAty and stops the owner's location client and the refresh
 * animation. It builds an "address||longitude||latitude" string from the fix. A usable fix is
 * stored in owner.locationString, its address is shown, and loadAssetPage(0) runs. A failed fix
 * shows a toast, puts a failure note into an empty address text, sets the data-fail empty state
 * and returns without loading.
 */
package com.rallevel.vxin.wb.activity;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.clock.dudu.zsyw.R;

/**
 * 定位监听器
 * 
 */
public class AssetLocationListener implements BDLocationListener {
    final AssetListAty owner;
    
    public AssetLocationListener(AssetListAty owner) {
        this.owner = owner;
    }
    
    @Override
    public void onReceiveLocation(BDLocation location) {
        String lati = String.valueOf(location.getLatitude());
        String longi = String.valueOf(location.getLongitude());
        String geo = location.getAddrStr();
        // A null address is concatenated as the text "null", so the contains check below rejects a
        // fix with no address. For example, a fix at 30.5, 114.3 with no address gives
        // "null||114.3||30.5".
        String currentRealLocation = geo + "||" + longi + "||" + lati;
        // Updates are stopped before the outcome is checked, so they end whether or not the fix is
        // usable.
        owner.locationClient.stop();
        owner.refreshImage.clearAnimation();
        Log.i("AssetListActivity", "location>>>" + geo + "||" + longi + "||" + lati);
        if (!currentRealLocation.contains("null")) {// 定位成功
            owner.locationString = currentRealLocation;// 更新当前位置
            owner.currentLocationText.setText(geo);// 更新界面显示的地址
        } else {// 定位失败
            owner.showShortToast("获取位置失败");
            if (TextUtils.isEmpty(owner.currentLocationText.getText())) {
                owner.currentLocationText.setText("获取位置失败");
                if (TextUtils.isEmpty(owner.titleView.getText())) {// 无数据
                    owner.updateEmptyState("资产");
                }
            }
            owner.updateEmptyState(owner.getResources().getString(R.string.xlv_data_fail));
            return;
        }
        owner.loadAssetPage(0);
    }
}
