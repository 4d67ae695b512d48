/*
 * Keeps a static table of per-brand settings keyed by brand name and matches the running device
 * against it. The static block fills the table with one entry and sets matched to null.
 * detectManufacturer compares Build.MANUFACTURER with each key by exact, case-sensitive equality
 * and stores the hit in the shared static matched.
 */
package com.rallevel.vxin.moremoulde;

import android.os.Build;

import com.clock.dudu.zsyw.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map.Entry;

/**
 * 用于处理各品牌具体差异信息
 *
 */
public class ManufacturerConfig {

    private static final HashMap manufacturers = new HashMap();

    public static ManufacturerInfo matched;

    static {

        {
            ManufacturerInfo info = new ManufacturerInfo();
            info.brandName = "samsung";
            info.localizedName = "三星";
            info.description = "打开智能管理器，打开内存，将%1$s设置为自启动应用。";
            info.iconResId = R.drawable.sx;
            manufacturers.put(info.brandName, info);
        }

        matched = null;
    }

    /**
     * 检测当前设备品牌
     */
    public static ManufacturerInfo detectManufacturer() {
        String brandName = Build.MANUFACTURER;
        Iterator it = manufacturers.entrySet().iterator();
        while (it.hasNext()) {
            Entry pairs = (Entry) it.next();

            if (((String) pairs.getKey()).equals(brandName)) {
                ManufacturerInfo info = (ManufacturerInfo) pairs.getValue();
                matched = info;
                break;
            }

        }
        // With no match, matched is returned unchanged: null until some earlier call has matched.
        return matched;
    }

}
