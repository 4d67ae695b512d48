/*
 * Shared keys: the count-update broadcast action and AssetCache's key prefix.
 */
package com.rallevel.vxin.dynamic.bean;

public class DynamicConstants {

    public static String UP_COUNT_ACTION = "com.rallevel.vxin.dynamic.UP_COUNT";

    public static String ASSET_KEY_PREFIX = "assetid_";

}
