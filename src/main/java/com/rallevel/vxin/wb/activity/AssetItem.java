/*
 * Plain holder for one asset menu entry: a display title, a code, and the raw Gson map of its
 * data. The three-argument constructor leaves data null.
 */
package com.rallevel.vxin.wb.activity;

import com.google.gson.internal.LinkedTreeMap;

class AssetItem {
    final AssetInfoAty owner;
    public String title;
    public String code;
    public LinkedTreeMap data;
    
    public AssetItem(AssetInfoAty owner, String title, String code) {
        this.owner = owner;
        this.title = title;
        this.code = code;
    }
    
    public AssetItem(AssetInfoAty owner, String title, String code, LinkedTreeMap data) {
        this.owner = owner;
        this.title = title;
        this.code = code;
        this.data = data;
    }
}
