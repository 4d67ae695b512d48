/*
 * Creates one shared HttpUtils on first use, which the update check and the log upload both send
 * through, and fixes directory paths under external storage.
 */
package com.rallevel.vxin.app.net;

import android.os.Environment;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

public class HttpUtilsHolder {
    private static HttpUtils httpUtils = null;
    private static BitmapUtils bitmapUtils = null;

    public static final String baseDir = Environment.getExternalStorageDirectory() + "/data/mobileportal/";

    public static final String downloadDir = baseDir + "download" + "/";

    public static HttpUtils getHttpUtils() {
        // The first call creates the instance and later calls get the same one back.
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }
}
