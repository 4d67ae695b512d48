/*
 * Checks connectivity and offers ways to act when there is none. It has static and instance checks
 * of the active network, a dialog that opens the wireless settings, and a toast. It also has a
 * routine that makes the APN whose name contains "cmnet" the preferred mobile APN through the
 * telephony content provider. The instance methods use the context and ConnectivityManager
 * captured by the constructor, so that context must be able to show dialogs and toasts and start
 * activities.
 */
package com.rallevel.vxin.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.rallevel.vxin.GlobalContext;

public class NetUtil {
    Context ctx;
    private ConnectivityManager cm;

    public NetUtil(Context ctx) {
        this.ctx = ctx;
        cm = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }
    
    /**
	 * 判断网络是否可用
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetEnabled(Context context) {
		boolean isEnabled = false;
		// A null context falls back to GlobalContext.a(). False is returned when there is no
		// active network.
		Context ctx = context != null ? context : GlobalContext.a();
		ConnectivityManager cm = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm.getActiveNetworkInfo() != null) {
			isEnabled = cm.getActiveNetworkInfo().isConnected();
		}
		return isEnabled;
	}
    
    public boolean checkNet() {
        boolean hasNet = false;
        // getActiveNetworkInfo returns null when no network is active, which reads as no
        // connection.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null) {
            hasNet = info.isConnected();
        }
        return hasNet;
    }

    private final static Uri apn_uri = Uri.parse("content://telephony/carriers");
    private final static Uri preferred_apn_uri = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * 设置数据库中的apn为cmnet
     *
     * @return 未找到cmnet的apn时返回false
     */
    public boolean setNetIsCmnet() {
        // Any exception from the lookups or provider calls below is swallowed, and the method
        // still returns true.
        try {
            String id = "";
            NetworkInfo info = cm
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Only acts while mobile data is connected or connecting and its extra info is not
            // already cmnet; otherwise the method returns true without changing anything.
            if (info.isConnectedOrConnecting()) {
                if (!"cmnet".equalsIgnoreCase(info.getExtraInfo())) {
                    Cursor cur = ctx.getContentResolver().query(apn_uri, null, " apn like '%cmnet%'", null,
                            null);
                    try {
                        cur.moveToFirst();
                        // When several APN rows match, the last _id read wins, lowercased.
                        while (!cur.isAfterLast()) {
                            id = cur.getString(cur.getColumnIndex("_id"))
                                    .toLowerCase();
                            cur.moveToNext();
                        }
                    } finally {
                        cur.close();
                    }
                    // No APN row matched, so nothing is changed and false is returned.
                    if (StringUtil.isEmpty(id)) {
                        return false;
                    }
                    cur = ctx.getContentResolver().query(preferred_apn_uri, null,
                            null, null, null);
                    try {
                        cur.moveToFirst();
                        while (!cur.isAfterLast()) {
                            cur.getString(cur
                                    .getColumnIndex("_id"));
                            cur.moveToNext();
                        }
                    } finally {
                        cur.close();
                    }
                    ContentValues values = new ContentValues();
                    values.put("apn_id", id);
                    // Writing apn_id to the preferred APN URI marks the matched row as the
                    // preferred APN.
                    ctx.getContentResolver().update(preferred_apn_uri, values,
                            null, null);
                }
            }
        } catch (Exception e1) {

        }
        return true;

    }

    /**
     * 开启网络设置
     */
    public void startNetWorkIntent() {
        // The negative button has an empty handler, so it only dismisses the dialog; the positive
        // button opens the system wireless settings screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("提示").setMessage("网络未连接,是否开启网络?")
                .setNegativeButton("取消", new Dialog.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton("设置", new Dialog.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(
                        Settings.ACTION_WIRELESS_SETTINGS);
                ctx.startActivity(intent);
            }
        });
        builder.create();
        builder.show();
    }

    /**
     * 判断为网络不可用状态
     */
    public void toastNetUnconn() {
        Toast.makeText(ctx, "网络连接失败，请检查网络", Toast.LENGTH_LONG).show();
    }
}
