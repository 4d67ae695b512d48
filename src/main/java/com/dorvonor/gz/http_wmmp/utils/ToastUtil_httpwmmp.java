/*
 * Shows a short-duration Android toast with the given text.
 */
package com.dorvonor.gz.http_wmmp.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil_httpwmmp {
	public static void showToast(Context context, String content) {
		Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
	}
}
