package com.rallevel.vxin.utils.network;

import android.content.Context;

import com.rallevel.vxin.utils.NetUtil;

/**
 * Network check used across the app; the check itself is NetUtil.isNetEnabled.
 */
public class NetWorkUtil {

	public static boolean isConnected(Context context) {
		return NetUtil.isNetEnabled(context);
	}
}
