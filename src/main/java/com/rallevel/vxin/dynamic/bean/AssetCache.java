/*
 * Reads and writes strings in ACache under DynamicConstants.ASSET_KEY_PREFIX plus the given key,
 * so key "42" becomes "assetid_42".
 */
package com.rallevel.vxin.dynamic.bean;

import android.content.Context;

import com.rallevel.vxin.utils.ACache;

public class AssetCache {

    public static String getAsset(Context context, String key){
        return ACache.get(context).getAsString(DynamicConstants.ASSET_KEY_PREFIX + key);
    }

    public static void putAsset(Context context, String key, String value){
        ACache.get(context).put(DynamicConstants.ASSET_KEY_PREFIX + key, value);
    }
}
