package com.app.mobile.core.util.net;

import android.content.Context;

import com.rallevel.vxin.utils.NetUtil;

/**
 * Network check of the group requests; the check itself is NetUtil.isNetEnabled.
 */
public class NetworkUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetUtil.isNetEnabled(context);
	}
}
