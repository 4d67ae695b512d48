/*
 * Stores and reads asset and project strings in ACache, keying each by an AssetConstants prefix
 * plus the id; the two prefixes differ, so an asset key never matches a project key.
 */
package com.rallevel.vxin.wb.dynamic;

import android.content.Context;

import com.rallevel.vxin.utils.ACache;

/**
 * 资产缓存读写
 */
public class AssetCache {
    
    public static String getAsset(Context context, String id) {
        return ACache.get(context).getAsString(AssetConstants.assetIdPrefix + id);
    }
    
    /**
     * Writes the value under assetIdPrefix + id, so id 42 gives the key zc_assetid_42.
     */
    public static void putAsset(Context context, String id, String project) {
        ACache.get(context).put(AssetConstants.assetIdPrefix + id, project);
    }
    
    public static String getProject(Context context, String id) {
        return ACache.get(context).getAsString(AssetConstants.assetProjectPrefix + id);
    }

    public static void putProject(Context context, String id, String project) {
        ACache.get(context).put(AssetConstants.assetProjectPrefix + id, project);
    }
}
