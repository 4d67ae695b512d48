/*
 * Starts background requests for a dynamic entry: each start method loads the token, mobile, IMSI
 * and IMEI from AppConfig into fields, then launches a task that reads those fields through its
 * owner reference. startQuery runs DynamicQueryTask and startSend runs DynamicSendTask; both turn
 * off the progress dialog and report through the caller's ResultCallback.
 */
package com.rallevel.vxin.wb.dynamic;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.rallevel.vxin.dynamic.callback.ResultCallback;
import com.rallevel.vxin.utils.AppConfig;
import com.rallevel.vxin.utils.ProgressExecutor;
import com.rallevel.vxin.wb.activity.BaseActivity;

/**
 * 动态查询工作类
 *
 */
public class DynamicLoader {

	/**
	 * Holds the raw reply written by whichever task ran last, so a later request overwrites an
	 * earlier one.
	 */
	String result = null;
	/**
	 * 后台请求任务
	 */
	private ProgressExecutor executor = null;
	/**
	 * These credential fields are refilled on every start call and are read by the task when it
	 * runs.
	 */
	String imsi;
	String imei;
	String mobile;
	String token;
	String userName;
	
	BaseActivity owner;
	
	public DynamicLoader(BaseActivity owner) {
		this.owner = owner;
	}
	
	public void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 动态查询
	 * 
	 * @param context
	 * @param dynamicDetailId
	 */
	public void startQuery(Context context, String dynamicDetailId, ResultCallback callback) {
		token = AppConfig.getToken(context);
		mobile = AppConfig.getMobile(context);
		imsi = AppConfig.getIMSI(context);
		imei = AppConfig.getIMEI(context);
		userName = AppConfig.getUserName(context);
		
		// The millisecond clock, turned into text, serves as the request id.
		String requestId = System.currentTimeMillis() + "";
		// 获取手机卡相关信息
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Falls back to the SIM subscriber id only when AppConfig holds no IMSI.
		if (TextUtils.isEmpty(imsi)) {
			imsi = telephonyManager.getSubscriberId();
		}
		executor = new DynamicQueryTask(this, context, requestId, dynamicDetailId, callback);
		executor.setShowProgressDialog(false);
		executor.start();
	}
	
	/**
	 * 发送动态
	 * 
	 * @param context
	 * @param dynamicDetailId
	 * @param userName
	 */
	public void startSend(Context context, String dynamicDetailId, String userName, ResultCallback callback) {
		token = AppConfig.getToken(context);
		mobile = AppConfig.getMobile(context);
		imsi = AppConfig.getIMSI(context);
		imei = AppConfig.getIMEI(context);
		// Unlike startQuery, this takes the user name from the caller rather than from AppConfig.
		this.userName = userName;
		String requestId = System.currentTimeMillis() + "";
		// 获取手机卡相关信息
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (TextUtils.isEmpty(imsi)) {
			imsi = telephonyManager.getSubscriberId();
		}
		executor = new DynamicSendTask(this, context, requestId, dynamicDetailId, callback);
		executor.setShowProgressDialog(false);
		executor.start();
	}
	
}
