/*
 * Shows toasts through one shared Toast object, so a new message replaces the current one instead
 * of queuing behind it. Each public overload resolves its text from a resource, a format string
 * with arguments, or plain text. It then ends in the private show, which creates the Toast on
 * first use and otherwise updates its text and duration.
 */
package com.rallevel.vxin.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	/**
	 * Created with the context of the first call and reused for all later calls.
	 */
	private static Toast toast = null;

	public static void show(Context context, int resId) {
		// getText keeps any styling in the resource, while the formatting overloads use getString
		// and lose it.
		show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
	}

	public static void show(Context context, int resId, int duration) {
		show(context, context.getResources().getText(resId), duration);
	}

	public static void show(Context context, int resId, int duration,
			Object... args) {
		String format = context.getResources().getString(resId);
		String text = String.format(format, args);
		show(context, text, duration);
	}

	public static void show(Context context, int resId, Object... args) {
		String format = context.getResources().getString(resId);
		String text = String.format(format, args);
		show(context, text, Toast.LENGTH_SHORT);
	}

	public static void show(Context context, CharSequence text) {
		show(context, text, Toast.LENGTH_SHORT);
	}

	private static void show(Context context, CharSequence text, int duration) {
		if (toast == null) {
			toast = Toast.makeText(context, text, duration);
		} else {
			toast.setText(text);
			toast.setDuration(duration);
		}
		toast.show();

	}

	public static void show(Context context, String textFmt, int duration,
			Object... args) {
		String text = String.format(textFmt, args);
		show(context, text, duration);
	}

	public static void show(Context context, String textFmt, Object... args) {
		String text = String.format(textFmt, args);
		show(context, text, Toast.LENGTH_SHORT);
	}

	/**
	 * Passes the text straight through without String.format, so a percent sign is shown as
	 * written.
	 */
	public static void toastLong(Context context, String text) {
		show(context, text, Toast.LENGTH_LONG);
	}

	public static void toastShort(Context context, String text) {
		show(context, text, Toast.LENGTH_SHORT);
	}
}
