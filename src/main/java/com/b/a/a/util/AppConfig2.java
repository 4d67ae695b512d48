/*
 * Holds process-wide settings as static state: the server host, the Application instance and a
 * storage root, plus accessors that read device identifiers. setApplication must run before
 * getApplication is used, because the field stays null until then, and DensityUtil2 relies on it.
 * The host starts at a default and is replaced only by a non-empty setHost value. getPortalAddress
 * rebuilds the API base address from the host on every call, so a later setHost affects all later
 * addresses.
 */
package com.b.a.a.util;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;

@SuppressLint("NewApi")
public class AppConfig2 {
    private static final String TAG = AppConfig2.class.getCanonicalName();
    private static String host = "appserver.example";
    private static Application application;

    /**
     * Computed once at class initialization from the external storage path, so it does not follow
     * later storage changes.
     */
    public static final String rootDir = Environment
            .getExternalStorageDirectory().getAbsolutePath() + "/" + "appfiles";

    private AppConfig2() {

    }

    public static String getHost() {
        return host;
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static void setHost(String s) {
        // Null or empty input keeps the previous host, so callers cannot clear it to nothing.
        if (s == null || "".equals(s)) {
            return;
        }
        host = s;
    }

    /**
     * @return 服务器根地址
     */
    public static String getPortalAddress() {
        String rel = "http://" + getHost() + "/portal/api/";
        Log.i(TAG, "gethost---getPortalAddress=" + rel);
        return rel;
    }

    /**
     * @return 当前应用程序
     */
    public static Application getApplication() {
        return application;
    }

    /**
     * @param context
     * @return 手机IMEI
     */
    public static String getImei(Context context) {
        return ConfigManager_httpwmmp.getIMEI(context);
    }

    /**
     * @param context
     * @return 手机IMSI
     */
    public static String getImsi(Context context) {
        String imsi = ConfigManager_httpwmmp.getIMSI(context);

        // Falls back to the platform subscriber id when the helper returns null or empty text.
        if (TextUtils.isEmpty(imsi)) {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            imsi = tm.getSubscriberId();
        }
        return imsi;
    }

    /**
     * @return 手机号码
     */
    public static String getPhone(Context context) {
        return ConfigManager_httpwmmp.getPhone(context);

    }

    /**
     * @return 业务平台token
     */
    public static String getToken(Context context) {
        return ConfigManager_httpwmmp.getToken(context);
    }

    public static String INVALID_ID = "-999998";

    public static String PARCELABLE_KEY = "baiDuMapParcelable";

    public static String SUBMIT_KEY = "baiDuMapSubmit";
    public static String COUNT_KEY = "baiDuMapCount";
}
