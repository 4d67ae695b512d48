package com.rallevel.vxin.sipcall.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.rallevel.vxin.utils.ToastUtils;

/**
 * Shows a SIP status text (logged in, logged out, network lost...) to the user.
 */
public class SipHelper {
	private static final String TAG = SipHelper.class.getSimpleName();

	/**
	 * Logs the text and shows it as a toast; callers run on worker threads too, so the toast is
	 * posted to the main thread.
	 */
	public static void init(Context context, final String msg) {
		Log.i(TAG, msg);
		if (context == null) {
			return;
		}
		final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ToastUtils.show(appContext, msg);
			}
		});
	}
}
