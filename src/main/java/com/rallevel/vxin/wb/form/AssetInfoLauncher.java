/*
 * Starts AssetInfoAty with pId, asset type id, asset id and asset name passed as string extras.
 */
package com.rallevel.vxin.wb.form;

import android.content.Context;
import android.content.Intent;

import com.rallevel.vxin.wb.activity.AssetInfoAty;

public class AssetInfoLauncher {

    public static void startAssetInfo(Context context, String pId,
            String assetTypeId, String assetId, String assetName) {
        Intent intent = new Intent(context, AssetInfoAty.class);
        // These key strings are the names the target activity has to look up; null arguments are
        // stored as null extras.
        intent.putExtra("assetId", assetId);// 资产
        intent.putExtra("pId", pId);
        intent.putExtra("assetTypeId", assetTypeId);
        intent.putExtra("assetName", assetName);
        context.startActivity(intent);
    }
}
