/*
 * Reports network availability from the Android ConnectivityManager, returning false for a null
 * Context.
 */
package com.dorvonor.gz.http_wmmp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorvonor.gz.http_wmmp.logger.LoggerUtil_httpwmmp;

public class NetworUtil_httpwmmp {
	/**
	 * 判断是否联网
	 * @param context context上下文
	 * @return
	 */
	public static boolean isConnected(Context context) {
		if (context == null) {
			LoggerUtil_httpwmmp.d("Context为空");

			return false;
		} else {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo ni = cm.getActiveNetworkInfo();

			// True whenever an active network exists, without checking whether it is actually
			// connected.
			return (ni == null) ? false : true;
		}
	}
}
