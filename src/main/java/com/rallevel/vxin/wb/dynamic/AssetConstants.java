package com.rallevel.vxin.wb.dynamic;

/**
 * 资产动态常量
 * 
 */
public class AssetConstants {
    // 动态计数更新 action
    public static String upCountAction = "com.rallevel.vxin.asset.dynamic.UP_COUNT";
    // 资产ID缓存前缀
    public static String assetIdPrefix = "zc_assetid_";
    // 资产项目缓存前缀
    public static String assetProjectPrefix = "zc_assetproject_";

}
