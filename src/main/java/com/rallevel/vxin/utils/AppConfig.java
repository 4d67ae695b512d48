/*
 * Holds app-wide constants (storage paths, preference keys, module names) and static helpers that
 * read and write per-user settings and build server addresses. Identity values such as EC id,
 * mobile, IMSI, IMEI and token come from SharedPreferencesUtil or ConfigManager_httpwmmp, with
 * some getters falling back to GlobalContext when given a null context. getNetAddress and
 * getNetHost map each HostNetype to the fixed host, and the imp helpers feed initMessage, which
 * hands identity and imp URLs to MsgManager. setHostDomain and delDataAfterLogined both call
 * initMessage again, so MsgManager is re-initialised with whatever values are stored at that
 * moment.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.os.Environment;
import android.provider.BaseColumns;
import android.util.Log;

import com.b.a.a.util.AppConfig2;
import com.rallevel.vxin.GlobalContext;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.dorvonor.gz.http_wmmp.bean.HostBean;
import com.dorvonor.gz.http_wmmp.config.ConfigManager_httpwmmp;
import com.dorvonor.gz.http_wmmp.config.ServerUrl_httpWmmp;
import com.dorvonor.gz.http_wmmp.utils.SharedPreferencesUtil_httpwmmp;
import com.callarix.im.sdk.http.config.PropertiesConfig;
import com.callarix.message.api.MsgManager;
import com.callarix.message.dao.MsgDbDao;
import com.callarix.message.db.MessageDBHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.quasatro.ngn.utils.NgnConfigurationEntry;

/**
 * Every member is static and the private constructor blocks instances; the non-final static fields
 * such as DEFAULT_EC_ID and modulePriority are shared across the whole process.
 */
public class AppConfig {
    private static final String TAG = AppConfig.class.getCanonicalName();
    public static final String APP_CODE = "GZZSYW_ANDROID";
    public static final boolean DEBUG = false;
    /**
     * 3600000 equals 60 × 60 × 1000, one hour counted in milliseconds; 14400000 on the next line
     * is four times that.
     */
    public static final int check_app_update_time = 3600000;//app检查更新时间
    public static final int check_log_file_time = 14400000;//log文件检查时间

    public static final String HEAD_DIRECTORY = "duduvxin";
    /**
     * Evaluated once when the class loads, and every storage path below hangs off it, e.g.
     * LOG_PATH becomes the external storage root plus "/duduvxin/log/".
     */
    public static final String DIRECTORY = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/" + HEAD_DIRECTORY;
    public static final String DIRECTORY_ATTACHMENT = DIRECTORY + "/Attachment";
    public static final String ContentType_ACTION = "com.rallevel.vxin.location.fragment.ContentTypeFragment";
    public static final String GET_HOST_URL = "GET_HOST_URL";
    public static final String SP_GOBack_HomePage = "SP_GOBack_HomePage";
    public static final String SP_Check_App_update = "sp_check_app_update";

    //SharedPreferencesUtil 使用的key值
    public static final String Sp_EcId = "Sp_EcId";
    /**
     * The methods below repeat these keys as string literals rather than using the constants, so a
     * value changed here must be changed there too.
     */
    public static final String Sp_LoginName = "Sp_LoginName";
    public static final String Sp_userName = "Sp_userName";
    public static final String Sp_userSoundUrl = "Sp_userSoundUrl";
    public static final String Sp_userSoundTime = "Sp_userSoundTime";
    public static final String Sp_OlderPhone = "Sp_OlderPhone";
    public static final String Sp_Logined = "Sp_Logined";
    public static final String Sp_socketPushIP = "Sp_socketPushIP";
    public static final String Sp_socketPushPort = "Sp_socketPushPort";
    //百度推送
    public static final String Sp_BaiduUserlId = "Sp_BaiduUserlId";
    public static final String Sp_BaiduChannelId = "Sp_BaiduChannelId";


    public static final String editContactId = "999999999";

    /**
     * Not final; getEc_id returns it when no EC id is stored and clear_Ec_id writes it back, so a
     * cleared id reads the same as one never set.
     */
    public static String DEFAULT_EC_ID = "-999998";
    public static String BAIDUMAP_SUBMIT="baiDuMapSubmit";
    public static String BAIDUMAP_COUNT ="baiDuMapCount";
    /**
     * 应用中心icon存放路径
     */
    public static final String Head_PATH_S = DIRECTORY + "/appcenterfiles/head/small/";
    public static final String Head_BG = DIRECTORY + "/appcenterfiles/head/bg/";
    public static final String Head_PATH_B = DIRECTORY + "/appcenterfiles/head/big/";

    /**
     * 应用中心下载文件 存放路径
     */
    public static String Pic_Download_Path = Environment.getExternalStorageDirectory().getPath() + File.separator
            + "duduvxin" + File.separator + "download" + File.separator;
    /**
     *日志生成存放路径
     */
    public static String LOG_PATH = DIRECTORY + "/log/";
    /**
     * imageLoader DiskCache路径
     */
    public static String IMAGE_LOADER_CATHE_PATH = DIRECTORY + "/appcenterfiles/pics/imageloadercache/";
    /**
     * 缩略图存放路径
     */
    public static String THUMB_IMG_PATH = DIRECTORY + "/appcenterfiles/thumb/";

    /**
     * 模块名称 -> 优先级
     */
    public static Map modulePriority = new HashMap();
    /**
     * 播放器包名、类名和下载地址
     */
    public static String OApackageName = "com.ting.mp3.android";
    public static String OAactivityName = "com.baidu.music.ui.splash.SplashActivity";
    public static String OADownLoadURL = "http://music.baidu.com/cms/mobile/static/apk/BaiduMusic-pcwebapphomedown1.apk";

    private AppConfig() {
    }

    public static void clear_Ec_id(Context context) {
        SharedPreferencesUtil.putString(context, "Sp_EcId", DEFAULT_EC_ID);
    }

    /**
     * Clears the ACache, re-initialises MsgManager, then builds a MessageDBHelper for the current
     * mobile and nulls MsgDbDao.instance before passing the new helper to initializeInstance;
     * every step uses the global context rather than a caller's.
     */
    public static void delDataAfterLogined() {
        ACache.get(GlobalContext.getContext()).clear();
        AppConfig.initMessage(GlobalContext.getContext());
        MessageDBHelper messageDBHelper = new MessageDBHelper(GlobalContext.getContext(),AppConfig.getMobile(GlobalContext.getContext()));
        MsgDbDao.instance = null;
        MsgDbDao.initializeInstance(messageDBHelper);
    }

    /**
     * 资源文件host
     *
     * @return
     */
    public static String getAssetHost() {
        return getNetHost(ServerUrl_httpWmmp.HostNetype.asset);
    }

    /**
     * 资源文件域名地址
     *
     * @return
     */
    public static String getAssetNetAddress() {
        return getNetAddress(ServerUrl_httpWmmp.HostNetype.asset, "asset/api/");
    }

    public static String getBaiduChannelId(Context context) {
        // Returns an empty string, not null, when the channel id was never saved; getBaiduUserId
        // behaves the same.
        String str = SharedPreferencesUtil.getString(context, "Sp_BaiduChannelId", "");
        return str;
    }

    public static String getBaiduUserId(Context context) {
        String str = SharedPreferencesUtil.getString(context, "Sp_BaiduUserlId", "");
        return str;
    }

    /**
     * 会议域名地址
     *
     * @return
     */
    public static String getConferenceNetAddress() {
        return getNetAddress(ServerUrl_httpWmmp.HostNetype.conference, "conference/conferenceApi/");
    }

    public static String getEc_id(Context context) {
        // A null context falls back to GlobalContext here and in getIMEI, getIMSI, getMobile and
        // getToken; the other getters in this class have no such fallback.
        if (context == null) {
            context = GlobalContext.getContext();
        }
        String str = SharedPreferencesUtil.getString(context, "Sp_EcId", DEFAULT_EC_ID);
        return str;
    }

    public static String getHostUrl(Context context) {
        return SharedPreferencesUtil.getString(context, GET_HOST_URL, "");
    }

    public static String getIMEI(Context context) {
        if (context == null) {
            context = GlobalContext.getContext();
        }
        String str = ConfigManager_httpwmmp.getIMEI(context);
        return str;
    }

    public static String getIMSI(Context context) {
        if (context == null) {
            context = GlobalContext.getContext();
        }
        String str = ConfigManager_httpwmmp.getIMSI(context);
        return str;
    }

    public static String getImageHost() {
        return getNetAddress(ServerUrl_httpWmmp.HostNetype.portal, "portal/");
    }

    /**
     * 文件下载路径
     *
     * @return
     */

    public static String getImpDownLoadUrl() {
        String str;
        String url = getImpNetAddress() + "mediaController/download.htm";
        str = url;
        Log.i(TAG, "gethost---getImpDownLoadUrl:" + url);
        return str;
    }

    /**
     * imp的host
     *
     * @return
     */
    public static String getImpHost() {
        return getNetHost(ServerUrl_httpWmmp.HostNetype.imp);
    }

    /**
     * imp的域名地址
     *
     * @return
     */
    public static String getImpNetAddress() {
        return getNetAddress(ServerUrl_httpWmmp.HostNetype.imp, "imp/");
    }

    /**
     * 文件上传路径
     *
     * @return
     */
    public static String getImpUploadUrl() {
        String str;
        String url = getImpNetAddress() + "mediaController/upload.htm";
        str = url;
        Log.i(TAG, "gethost---getImpUploadUrl:" + url);
        return str;
    }

    public static String getMobile(Context context) {
        String str = "";
        if (context == null) {
            context = GlobalContext.getContext();
        }
        // getPhone is called twice; when StringUtil.isEmpty reports it empty, the method returns
        // "".
        if (!StringUtil.isEmpty(ConfigManager_httpwmmp.getPhone(context))) {
            str = ConfigManager_httpwmmp.getPhone(context);
        }
        return str;
    }

    private static String getNetAddress(ServerUrl_httpWmmp.HostNetype hostNetype, String paramString) {
        String str = null;
        switch (hostNetype) {
            case asset:
                str = "http://" + "cloud.example" + "/" + paramString;
                break;
            case conference:
                str = "http://" + "cloud.example" + "/" + paramString;
                break;
            case portal:
                str = "http://" + "cloud.example" + "/" + paramString;
                break;
            case imp:
                str = "http://" + "cloud.example" + "/" + paramString;
                break;
            default:
                return null;
        }
        Log.i(TAG, "gethost---getNetAddress:" + ",url:" + str);
        return str;
    }

    /**
     * 根据服务器代号获取对应的host
     *
     * @param hostNetype
     * @return
     */
    public static String getNetHost(ServerUrl_httpWmmp.HostNetype hostNetype) {
        // Types without a case, such as control or sip, fall through the switch and come back as
        // null.
        String str = null;
        switch (hostNetype) {
            case asset:
                str = "cloud.example";
                break;
            case conference:
                str = "cloud.example";
                break;
            case portal:
                str = "cloud.example";
                break;
            case imp:
                str = "cloud.example";
                break;
        }
        return str;
    }

    /**
     * portal的host
     *
     * @return
     */
    public static String getPortalHost() {
        return getNetHost(ServerUrl_httpWmmp.HostNetype.portal);
    }

    /**
     * portal接口域名地址
     *
     * @return
     */
    public static String getPortalNetAddress() {
        return getNetAddress(ServerUrl_httpWmmp.HostNetype.portal, "portal/api/");
    }

    public static String getSDcardCachePath(Context ctx) {
        // getExternalCacheDir returns null when external storage is unavailable, so the internal
        // cache directory is used instead.
        File dir = ctx.getExternalCacheDir();
        if (dir == null) {
            dir = ctx.getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    public static String getSocketPushIp(Context context) {
        return SharedPreferencesUtil.getString(context, "Sp_socketPushIP", "");
    }

    public static int getSocketPushPort(Context context) {
        // Returns 0 when saveSocketPushIpAndPort has never stored a port.
        return SharedPreferencesUtil.getInt(context, "Sp_socketPushPort", 0);
    }

    /**
     * 获取缩略图存放路径
     */
    public static String getThumbImgPath() {
        // Creates the directory tree when it is absent, then returns the constant path.
        File file = new File(THUMB_IMG_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        return THUMB_IMG_PATH;
    }

    public static String getToken(Context context) {
        if (context == null) {
            context = GlobalContext.getContext();
        }
        String str = ConfigManager_httpwmmp.getToken(context);
        return str;
    }

    public static String getUserName(Context context) {
        return SharedPreferencesUtil.getString(context, "Sp_userName", "");
    }

    public static String getUserSoundTime(Context context) {
        return SharedPreferencesUtil.getString(context, "Sp_userSoundTime", "");
    }

    public static String getUserSoundUrl(Context context) {
        return SharedPreferencesUtil.getString(context, "Sp_userSoundUrl", "");
    }

    public static void initMessage(Context context) {
        // Arguments are positional: EC id, token, mobile, IMSI, IMEI, then the imp upload URL,
        // download URL and host.
        MsgManager.init(AppConfig.getEc_id(context),
                AppConfig.getToken(context), AppConfig.getMobile(context),
                AppConfig.getIMSI(context), AppConfig.getIMEI(context),
                AppConfig.getImpUploadUrl(),
                AppConfig.getImpDownLoadUrl(), AppConfig.getImpHost());
    }

    /**
     * 设置各模块的优先级
     */
    public static void initModulePriority() {
        // Clearing first keeps repeated calls from leaving stale entries; every module gets
        // priority 1 except APPUPDATE, UPLOADLOG, SIPStatus and Token, which get 0.
        AppConfig.modulePriority.clear();
        AppConfig.modulePriority.put(ModuleNames.MEDIA, 1);
        AppConfig.modulePriority.put(ModuleNames.IMP, 1);
        AppConfig.modulePriority.put(ModuleNames.CTRL, 1);
        AppConfig.modulePriority.put(ModuleNames.CONTACT, 1);
        AppConfig.modulePriority.put(ModuleNames.GROUP, 1);
        AppConfig.modulePriority.put(ModuleNames.WORK, 1);
        AppConfig.modulePriority.put(ModuleNames.SIP, 1);
        AppConfig.modulePriority.put(ModuleNames.APPUPDATE, 0);
        AppConfig.modulePriority.put(ModuleNames.UPLOADLOG, 0);
        AppConfig.modulePriority.put(ModuleNames.CARD, 1);
        AppConfig.modulePriority.put(ModuleNames.SIPStatus, 0);
        AppConfig.modulePriority.put(ModuleNames.Token, 0);
    }

    public static boolean isLogined(Context context) {
        return SharedPreferencesUtil.getBoolean(context, "Sp_Logined", false);
    }

    /**
     * Stores the raw JSON text under GET_HOST_URL; getHostUrl returns it unchanged, or "" if it
     * was never saved.
     */
    public static void saveGetHostUrl(Context context, String jsonContent) {
        SharedPreferencesUtil.putString(context, GET_HOST_URL, jsonContent);
    }

    /**
     * IP and port are written as two separate entries, read back by getSocketPushIp and
     * getSocketPushPort.
     */
    public static void saveSocketPushIpAndPort(Context context, String ip, int port) {
        SharedPreferencesUtil.putString(context, "Sp_socketPushIP", ip);
        SharedPreferencesUtil.putInt(context, "Sp_socketPushPort", port);
    }

    public static void saveUserName(Context context, String name) {
        SharedPreferencesUtil.putString(context, "Sp_userName", name);
    }

    public static void saveUserSoundTime(Context context, String time) {
        SharedPreferencesUtil.putString(context, "Sp_userSoundTime", time);
    }

    public static void saveUserSoundUrl(Context context, String url) {
        SharedPreferencesUtil.putString(context, "Sp_userSoundUrl", url);
    }

    /**
     * 配置中心配置的域名host值
     *
     * @param context 上下文
     */
    public static void setHostDomain(Context context) {
        // Does nothing unless a "sp_domain_host" value is stored through
        // SharedPreferencesUtil_httpwmmp.
        if (StringUtil.isEmpty(SharedPreferencesUtil_httpwmmp.getString(context, "sp_domain_host")))
            return;
        // 管控
        HostBean ctrlhostBean = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.control);
        String newCtrlUrl = "http://" + "cloud.example";
        ConfigManager_httpwmmp.saveCtrlHostUrl(context, newCtrlUrl);
        // imp
        HostBean imphostBean = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.imp);
        if (imphostBean != null) {
            imphostBean.getIP();
        }
        // Properties are loaded with the imp host before initMessage runs, so messaging starts
        // after the imp configuration is in place.
        PropertiesConfig.loadProp(AppConfig.getImpHost());
        AppConfig.initMessage(context);
        // 资源
        HostBean assethostBean = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.portal);
        // AppConfig2 receives the fixed host "cloud.example".
        AppConfig2.setHost("cloud.example");
        // sip
        HostBean sip = ConfigManager_httpwmmp.getHostUrl(context, ServerUrl_httpWmmp.HostNetype.sip);
        if (sip != null) {
            String ip = sip.getIp();
            String bak = sip.getBackIp();
            // If both SIP addresses are empty, only a log line is written; otherwise a missing one
            // copies the other, e.g. ip "" and backup "b" become "b" and "b" before initHostValue.
            if (StringUtil.isEmpty(ip) && StringUtil.isEmpty(bak)) {
                Log.i(TAG, "获取用户SIP归属域失败");
            } else {
                if (StringUtil.isEmpty(ip))
                    ip = bak;
                if (StringUtil.isEmpty(bak))
                    bak = ip;
                NgnConfigurationEntry.initHostValue(ip, bak);
            }
        }
    }

    /**
     * The flag goes to two stores: SharedPreferencesUtil under "Sp_Logined", which isLogined
     * reads, and AppSharedData's own file through putTLogin.
     */
    public static void setLogined(Context context, boolean logined) {
        SharedPreferencesUtil.putBoolean(context, "Sp_Logined", logined);
        AppSharedData.putTLogin(context, logined);
    }

    /**
     * 模块名称
     */
    public static final class ModuleNames implements BaseColumns {
        // This class cannot be instantiated
        private ModuleNames() {
        }

        /**
         * These names are the keys of modulePriority filled by initModulePriority; implementing
         * BaseColumns also brings in its _ID and _COUNT constants.
         */
        public static final String MEDIA = "media";

        public static final String IMP = "imp";

        public static final String CTRL = "ctrl";

        public static final String CONTACT = "contact";

        public static final String GROUP = "group";

        public static final String WORK = "work";

        public static final String SIP = "sip";

        public static final String CARD = "card";

        public static final String APPUPDATE = "appupdate";

        public static final String UPLOADLOG = "uploadLog";

        /**
         * sipStatus 状态点更新
         */
        public static final String SIPStatus = "sipStatus";

        /**
         * token刷新
         */
        public static final String Token = "token";

    }

}
