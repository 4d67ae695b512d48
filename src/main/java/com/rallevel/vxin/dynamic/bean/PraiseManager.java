/*
 * Starts the add and delete praise tasks for a post. Each call first reloads token, mobile, IMSI,
 * IMEI and user name from AppConfig into package fields. It then builds an AddPraiseTask or
 * DeletePraiseTask, which reads those fields back when it sends its request, and starts it with
 * the progress dialog turned off.
 */
package com.rallevel.vxin.dynamic.bean;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.callback.ResultCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;

public class PraiseManager {

    String token;

    String mobile;

    String imsi;

    String imei;

    String userName;

    private String cachedText = null;

    /**
     * Holds only the most recently started task; a new call replaces the reference without
     * touching the earlier task.
     */
    private ProgressExecutor task = null;

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public void addPraise(Context context, String postId, String name, ResultCallback callback) {
        token = AppConfig.getToken(context);
        mobile = AppConfig.getMobile(context);
        imsi = AppConfig.getIMSI(context);
        imei = AppConfig.getIMEI(context);
        userName = name;
        // The request id is the current time in milliseconds as a decimal string; for example,
        // 1234 ms gives "1234".
        String id = System.currentTimeMillis() + "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // When AppConfig gives no IMSI (null or empty), the SIM subscriber id from
        // TelephonyManager is used instead.
        if (TextUtils.isEmpty(imsi)){
            imsi = telephonyManager.getSubscriberId();
        }
        task = new AddPraiseTask(this, context, id, postId, callback);
        task.setShowProgressDialog(false);
        task.start();
    }

    public void deletePraise(Context context, String postId, ResultCallback callback) {
        token = AppConfig.getToken(context);
        mobile = AppConfig.getMobile(context);
        imsi = AppConfig.getIMSI(context);
        imei = AppConfig.getIMEI(context);
        // Here the name comes from AppConfig rather than from the caller, as it does in addPraise.
        userName = AppConfig.getUserName(context);
        String id = System.currentTimeMillis() + "";
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (TextUtils.isEmpty(imsi)){
            imsi = telephonyManager.getSubscriberId();
        }
        task = new DeletePraiseTask(this, context, id, postId, callback);
        task.setShowProgressDialog(false);
        task.start();
    }

}
