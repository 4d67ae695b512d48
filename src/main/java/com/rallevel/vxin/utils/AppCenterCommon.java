/*
 * Fetches the app-centre catalogue from the server and turns it into AppInfo records for local
 * storage. getAppList builds an XML request from the device identity and the last saved timestamp,
 * then POSTs it. On success it passes the body to appList, which parses the apps, drops two fixed
 * package names, and gives each app a state from its installed version and any local file. A
 * non-empty result is then synced through DownloadDao. The response's description is stored under
 * "appList_timestamp" and sent back on the next request.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.app.cache.model.CallbackResult;
import com.zentarel.api.util.http.HttpCallback;
import com.zentarel.api.util.http.HttpRequester;
import com.zentarel.api.util.http.RequestMethod;
import com.rallevel.vxin.personcenter.AppCenterXml;
import com.rallevel.vxin.personcenter.DownloadDao;
import com.rallevel.vxin.personcenter.model.AppInfo;
import com.rallevel.vxin.utils.data.SharedPreferencesUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppCenterCommon {

    /**
     * 获取应用信息
     * @return
     */
    @SuppressWarnings("rawtypes")
    static List appList(Context context, String responseInfo) {
        // Returns an empty list, never null, when the result code is non-zero, the "applist" array
        // is absent or the package manager is unavailable, so callers only need a size check.
        List list =new ArrayList();
        CallbackResult result = AppCenterXml.parseResponse(responseInfo);
        // Only result code 0 is parsed; any other code skips straight to saving the timestamp and
        // returns the empty list.
        if(result.getResultCode()==0){
            String caption1 = result.getCaption();
            try {
                // The caption is itself JSON text whose "applist" array holds one object per app.
                JSONObject caption = new JSONObject(caption1);
                JSONArray applist =caption.optJSONArray("applist");

                if(applist == null){
                    return list;
                }
                PackageManager packageManager = context.getPackageManager();
                if(packageManager == null){
                    return list;
                }
                for (int i = 0; i < applist.length(); i++) {
                    AppInfo appInfo = new AppInfo();
                    // Each field below is read with getString or getJSONObject, so a missing key
                    // throws JSONException, which ends the loop and returns the entries added so
                    // far without saving the timestamp.
                    JSONObject jsonObject = (JSONObject)applist.get(i);
                    String appid = jsonObject.getString("appid");
                    String title=jsonObject.getString("title");
                    String icon=jsonObject.getString("icon");
                    String version=jsonObject.getString("version");
                    String softversion = jsonObject.getString("softversion");
                    String url=jsonObject.getString("url");
                    String desc = jsonObject.getString("appdesc");
                    JSONObject run =jsonObject.getJSONObject("run");
                    String packageName = run.getString("package");
                    // Entries with either of these two package names are skipped and never reach
                    // the list.
                    if(packageName == null || packageName.equals("com.clock.dudu.zsyw")||packageName.equals("com.clock.scf.xin")){
                        continue;
                    }
                    String size = jsonObject.getString("size");


                    appInfo.setAppId(appid);
                    appInfo.setTitle(title);
                    // size must be a decimal integer string, e.g. "2048" becomes 2048L.
                    appInfo.setSize(Long.parseLong(size));
                    appInfo.setIcon(icon);
                    appInfo.setPackageName(packageName);
                    appInfo.setVersion(version);
                    appInfo.setSoftVersion(softversion);
                    appInfo.setUrl(url);
                    appInfo.setDesc(desc);

                    // getPackageInfo throws NameNotFoundException for a package that is not
                    // installed; the empty catch then leaves bAppInstalled false.
                    PackageInfo packageInfo = null;
                    boolean bAppInstalled=false;
                    try {
                        Log.i("AppCenterCommon", "PackageName>>>" + appInfo.getPackageName());
                        packageInfo = packageManager.getPackageInfo(appInfo.getPackageName(), 0);
                        if (packageInfo != null) {
                            bAppInstalled = true;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }
                    // 根据是否已安装、版本号和本地安装包设置状态
                    if (bAppInstalled) {

                        // The server version is parsed as an int and compared with the installed
                        // versionCode; e.g. server "12" against installed 10 takes the update
                        // branch, while installed 12 or higher gives state "1".
                        if (Integer.parseInt(appInfo.getVersion()) > packageInfo.versionCode) {
                            // With no file path or no file at that path the state is "2";
                            // otherwise it is "5" when the current state matches the initial
                            // state, else "6".
                            if(StringUtil.isEmpty(appInfo.getFilePath())||!FileUtils.isFileExist(appInfo.getFilePath())){
                                appInfo.setState("2");
                            }else {
                                if(appInfo.getState() == appInfo.getInitialState()){
                                    appInfo.setState("5");
                                }else{
                                    appInfo.setState("6");
                                }
                            }


                        } else {
                            appInfo.setState("1");
                        }
                    } else {

                        // Not installed: state "4" without a usable local file, else the same
                        // "5"/"6" choice as the update branch.
                        if(StringUtil.isEmpty(appInfo.getFilePath())||!FileUtils.isFileExist(appInfo.getFilePath())){
                            appInfo.setState("4");
                        }else {
                            if(appInfo.getState() == appInfo.getInitialState()){
                                appInfo.setState("5");
                            }else{
                                appInfo.setState("6");
                            }
                        }

                    }
                    list.add(appInfo);
                }


            } catch (JSONException e) {
                e.printStackTrace();
                return list;
            }

        }
        // Runs for every result code, including non-zero ones; the stored description is what
        // getAppList sends as the timestamp next time.
        SharedPreferencesUtil.putString(context,"appList_timestamp",result.getDescription());
        return list;
    }

    public static void  getAppList(final Context context){
        // A missing timestamp becomes an empty string so buildAppListRequest receives "" rather
        // than null.
        String timestamp = SharedPreferencesUtil.getString(context, "appList_timestamp");
        if(StringUtil.isEmpty(timestamp)){
            timestamp = "";
        }
        String appListStr = AppCenterXml.buildAppListRequest(AppConfig.getMobile(context),
                AppConfig.getIMSI(context), AppConfig.getIMEI(context), AppConfig.getEc_id(context), timestamp);
        final Map<String,String>  params = new HashMap<String, String>();
        params.put("xml", appListStr);
        // The request XML goes out as the single "xml" form parameter; the response is handled
        // asynchronously in the callback below.
        HttpRequester.requestWithOption(context, RequestMethod.POST, "http://cloud.example/apppush/GetAppList", false, params, new HttpCallback() {

            @Override
            public void onSuccess(ResponseInfo responseInfo) {
                // 网络请求返回 结果
                List list =AppCenterCommon.appList(context,(String)responseInfo.result);
                // syncAll runs only when at least one app survived parsing, so an empty or failed
                // parse leaves DownloadDao untouched.
                if(list != null&&list.size()>0){
                    new DownloadDao(context).syncAll(list);

                }
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // Failure only logs the message; nothing is retried and the saved timestamp stays
                // as it was.
                Log.e("网络请求失败", msg);
                CallbackResult result=new CallbackResult();
                result.setResultCode(-8);

            }
        });

    }
}
