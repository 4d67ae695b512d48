/*
 * Fetches the logged-in user's card. doInBackground does no work, and onPostExecute, on the main
 * thread, posts a request XML built from stored credentials and device identifiers to the
 * user-card URL, with UserInfoCallback handling the reply.
 */
package com.rallevel.vxin.app.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.b.a.a.cache.ApiUrls;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.network.HttpUtil;

import java.util.HashMap;

public class UserInfoTask extends AsyncTask<Void, Void, String> {

    Context context;

    public UserInfoTask(Context context) {
        this.context = context;
    }


    /**
     * Values from AppConfig are concatenated as they are; a null value appears as the text null
     * inside its element.
     */
    public String buildRequestXml() {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + "<request><body><msgheader><userid>"
                + AppConfig.getMobile(context) + "</userid><token>"
                + AppConfig.getToken(context) + "</token>"
                + "<imei>" + AppConfig.getIMEI(context) + "</imei>"
                + "<imsi>" + AppConfig.getIMSI(context) + "</imsi>"
                + "</msgheader></body></request>";
    }


    @Override
    protected String doInBackground(Void... params) {

        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            HashMap<String, String> param = new HashMap<>();
            param.put("xml", buildRequestXml());
            HttpUtil.HttpRequest(context, HttpUtil.RequestMethod.POST, ApiUrls.userCardUrl(), param, new UserInfoCallback(this));
        } catch (Exception e) {
            Log.i("tag", "获取信息失败");
            e.printStackTrace();
        }
    }

}
